package sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab4;

// 수강신청 탭4 응답 처리
public final class SugangTab4Callback {
    public final SugangActivityTab4 activity;

    public SugangTab4Callback(SugangActivityTab4 activity) {
        this.activity = activity;
    }
}
