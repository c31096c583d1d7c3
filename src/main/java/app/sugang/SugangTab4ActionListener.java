package app.sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab4;

// 수강신청 탭4 처리 응답
public final class SugangTab4ActionListener {
    public final SugangActivityTab4 activity;

    public SugangTab4ActionListener(SugangActivityTab4 activity) {
        this.activity = activity;
    }
}
