package app.sugang;

import android.app.Activity;

// 재수강 웹 화면 브리지
public final class ReSugangWebListener {
    public final Activity activity;

    public ReSugangWebListener(Activity activity) {
        this.activity = activity;
    }
}
