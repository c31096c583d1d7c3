package callback;

import kr.co.rennovel.common.activity.core.CoreActivityTab3;

// 과목조회 탭3 웹 화면 브리지
public final class CoreTab3WebCallback {
    public final CoreActivityTab3 activity;

    public CoreTab3WebCallback(CoreActivityTab3 activity) {
        this.activity = activity;
    }
}
