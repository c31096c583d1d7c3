package callback;

import app.dialog.DialogListener;

// 웹 브리지 알림창의 버튼 처리 (kind 11: TimetableWebBridge)
public final class WebCallback implements DialogListener {
    public final int kind;
    public final Object target;

    public WebCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDialogResult(int which) {
    }
}
