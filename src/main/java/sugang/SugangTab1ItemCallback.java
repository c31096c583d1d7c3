package sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;

// 수강신청 탭1 항목 응답 처리
public final class SugangTab1ItemCallback {
    public final SugangActivityTab1 owner;

    public SugangTab1ItemCallback(SugangActivityTab1 owner) {
        this.owner = owner;
    }
}
