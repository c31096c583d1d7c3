package app.sugang;

import android.app.Activity;

// 수강신청 탭1 웹 화면 브리지
public final class SugangTab1WebListener {
    public final Activity activity;

    public SugangTab1WebListener(Activity activity) {
        this.activity = activity;
    }
}
