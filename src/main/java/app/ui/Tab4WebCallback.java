package app.ui;

import android.app.Activity;

// 과목조회 탭4 웹 화면 브리지
public final class Tab4WebCallback {
    public final Activity web;

    public Tab4WebCallback(Activity web) {
        this.web = web;
    }
}
