/*
 * Click handler shared by the settings screen's theme buttons and its menu rows, chosen by kind.
 * For themes, only a change from the current flag is saved and applied. Menu rows read their
 * Integer tag: row 0 shows the version at once. Rows 1 to 3 open an OK/cancel prompt whose text
 * key is taken from a table by row, and whose listener runs the matching action.
 */
package app.main;

import android.view.View;

import B.AppVersion;
import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.common.NetworkUtil;
import app.dialog.AlertDialogHelper;
import kr.co.rennovel.common.activity.main.SettingActivity;

// 설정 화면 클릭 (kind 1: 메뉴 행 태그 0 버전, 1 로그아웃, 2 초기화, 3 언어 / 0: 테마 선택)
public final class SettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int kind;

    public SettingClickListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // 테마 저장 후 이 화면을 다시 그린다 (메인은 돌아올 때 다시 띄운다)
            boolean dark = view == activity.darkModeButton;
            // Pressing the theme already in use returns here, so the screen is not recreated for
            // nothing.
            if (dark == NetworkUtil.isDarkTheme) return;
            NetworkUtil.isDarkTheme = dark;
            activity.getSharedPreferences("SaveUserInfo", 0).edit().putBoolean("theme", dark).commit();
            activity.recreate();
            return;
        }
        MessageDispatcher texts = AppConfig.texts;
        // The tag must be an Integer from 0 to 3; both the unboxing and the keys lookup depend on
        // it.
        int row = (Integer) view.getTag();
        if (row == 0) {
            AlertDialogHelper.create(activity, texts.getText("set_version") + " " + new AppVersion(activity).getVersionName()).show();
            return;
        }
        // 물어본 뒤 확인이면: 로그아웃 ScreenDispatcher 17, 초기화 ActionHandler 16, 언어 MessageDispatcher 16
        String[] keys = { "", "alert_msg_logout", "alert_msg_reset", "alert_msg_lang" };
        AlertDialogHelper alert = AlertDialogHelper.create(activity, texts.getText(keys[row]));
        alert.setPositiveButton(texts.getText("text_ok"));
        alert.setNegativeButton(texts.getText("text_cancel"));
        if (row == 1) {
            alert.listener = new ScreenDispatcher(17, this);
        } else if (row == 2) {
            alert.listener = new ActionHandler(16, this);
        } else {
            alert.listener = new MessageDispatcher(16, this);
        }
        alert.show();
    }
}
