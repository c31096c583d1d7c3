package app.sugang;

import android.app.Activity;

// 수강신청 상세 웹 화면 브리지
public final class SugangDetailWebListener {
    public final Activity activity;

    public SugangDetailWebListener(Activity activity) {
        this.activity = activity;
    }
}
