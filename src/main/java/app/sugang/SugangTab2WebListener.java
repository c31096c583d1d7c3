package app.sugang;

import android.app.Activity;

// 수강신청 탭2 웹 화면 브리지
public final class SugangTab2WebListener {
    public final Activity activity;

    public SugangTab2WebListener(Activity activity) {
        this.activity = activity;
    }
}
