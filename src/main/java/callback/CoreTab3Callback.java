package callback;

import kr.co.rennovel.common.activity.core.CoreActivityTab3;

// 과목조회 탭3 응답 처리
public final class CoreTab3Callback {
    public final CoreActivityTab3 activity;

    public CoreTab3Callback(CoreActivityTab3 activity) {
        this.activity = activity;
    }
}
