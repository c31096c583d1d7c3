package app.sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;

// 수강신청 상세 응답 처리
public final class SugangDetailListener {
    public final SugangActivityTab3Detail activity;

    public SugangDetailListener(SugangActivityTab3Detail activity) {
        this.activity = activity;
    }
}
