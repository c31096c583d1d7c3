package app.sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab3;

// 수강신청 탭3 응답 처리
public final class SugangTab3Listener {
    public final SugangActivityTab3 activity;

    public SugangTab3Listener(SugangActivityTab3 activity) {
        this.activity = activity;
    }
}
