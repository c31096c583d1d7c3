package sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;

// 수강신청 탭1 응답 처리
public final class SugangTab1Callback {
    public final SugangActivityTab1 activity;

    public SugangTab1Callback(SugangActivityTab1 activity) {
        this.activity = activity;
    }
}
