package app.sugang;

import app.model.Lecture;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;

// 수강신청 상세 신청 확인
public final class SugangDetailActionListener {
    public final SugangActivityTab3Detail activity;
    public final Lecture item;
    public final String option;
    public final String text;

    public SugangDetailActionListener(SugangActivityTab3Detail activity, Lecture item, String option, String text) {
        this.activity = activity;
        this.item = item;
        this.option = option;
        this.text = text;
    }
}
