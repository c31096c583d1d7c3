package app.sugang;

import android.app.Activity;

// 수강신청 탭4 웹 화면 브리지
public final class SugangTab4WebListener {
    public final Activity activity;

    public SugangTab4WebListener(Activity activity) {
        this.activity = activity;
    }
}
