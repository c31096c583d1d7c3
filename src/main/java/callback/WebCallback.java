/*
 * Acts on a button of a web-bridge alert according to kind. Only kind 11 is handled: there, which
 * 1 opens LoginActivity from the TimetableWebBridge's activity and finishes that activity. Any
 * other kind or button does nothing.
 */
package callback;

import android.content.Intent;

import app.dialog.DialogListener;
import app.timetable.bridge.TimetableWebBridge;
import kr.co.rennovel.common.activity.common.TimetableActivityWeb;
import kr.co.rennovel.common.activity.main.LoginActivity;

// 웹 브리지 알림창의 버튼 처리 (kind 11: TimetableWebBridge, 확인이면 로그인으로)
public final class WebCallback implements DialogListener {
    public final int kind;
    public final Object target;

    public WebCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDialogResult(int which) {
        switch (kind) {
            case 11:
                if (which == 1) {
                    // For kind 11, target must be a TimetableWebBridge, or this cast throws
                    // ClassCastException.
                    TimetableActivityWeb activity = ((TimetableWebBridge) target).activity;
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and
                    // clears the activities above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
        }
    }
}
