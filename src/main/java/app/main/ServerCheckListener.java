/*
 * Alert helper shared by the main screen, and handler for its server check reply and its exit
 * prompt. alert shows the given message; with no message it shows the fixed reconnect prompt with
 * reconnect and cancel buttons instead. onResult reacts only to a null reply or code 999, so any
 * other code, including 200, does nothing.
 */
package app.main;

import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.dialog.AlertDialogHelper;
import app.dialog.DialogListener;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.main.MainActivity;

// 메인 화면의 서버 점검 응답과 종료 확인
public final class ServerCheckListener implements DataListener, DialogListener {
    public final MainActivity activity;

    public ServerCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    // 응답 없음: 재접속을 묻는다 (message == null), 그 외: 메시지만. 확인/재접속 결과는 listener 로
    public static void alert(MainActivity activity, String message, DialogListener listener) {
        AlertDialogHelper alert = AlertDialogHelper.create(activity, message == null ? AppConfig.texts.getText("alert_msg_07") : message);
        if (message == null) {
            alert.setPositiveButton(AppConfig.texts.getText("text_reconnect"));
            alert.setNegativeButton(AppConfig.texts.getText("text_cancel"));
        }
        alert.listener = listener;
        alert.show();
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            alert(activity, null, new MessageDispatcher(10, this));
        } else if (result.code == 999) {
            alert(activity, result.getMessage(), new ScreenDispatcher(12, this));
        }
    }

    // 뒤로 키의 종료 확인(alert_msg_15)
    @Override
    public void onDialogResult(int which) {
        // Only the confirm result closes the main screen; cancel (3) leaves it open.
        if (which == 1) activity.finish();
    }
}
