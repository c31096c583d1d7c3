package callback;

import kr.co.rennovel.common.activity.core.CoreActivityTab4;

// 과목조회 탭4 응답 처리
public final class CoreTab4Callback {
    public final CoreActivityTab4 activity;

    public CoreTab4Callback(CoreActivityTab4 activity) {
        this.activity = activity;
    }
}
