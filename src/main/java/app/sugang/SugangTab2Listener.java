package app.sugang;

import app.model.Lecture;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab2;

// 수강신청 탭2 신청 확인
public final class SugangTab2Listener {
    public final SugangActivityTab2 activity;
    public final Lecture item;
    public final String option;

    public SugangTab2Listener(SugangActivityTab2 activity, Lecture item, String option) {
        this.activity = activity;
        this.item = item;
        this.option = option;
    }
}
