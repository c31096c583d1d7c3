package app.sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab4;

// 수강신청 탭4 변경 응답
public final class SugangTab4ModifyListener {
    public final SugangActivityTab4 activity;

    public SugangTab4ModifyListener(SugangActivityTab4 activity) {
        this.activity = activity;
    }
}
