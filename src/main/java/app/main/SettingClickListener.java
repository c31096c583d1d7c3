package app.main;

import android.view.View;

import kr.co.rennovel.common.activity.main.SettingActivity;

// 설정 화면 클릭 (kind 1: 메뉴 행, 0: 테마 선택)
public final class SettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int kind;

    public SettingClickListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
