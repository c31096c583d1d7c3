/*
 * Holds the tab 1 screen, the lecture, and the option and text strings of an apply request, so the
 * dispatchers built on it can reach them. It has no behaviour of its own.
 */
package app.sugang;

import app.model.Lecture;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;

// 수강신청 탭1 신청 확인(MessageDispatcher 17)과 재신청(ScreenDispatcher 20)의 대상
public final class SugangApplyListener {
    public final SugangActivityTab1 activity;
    public final Lecture lecture;
    public final String option;
    public final String text;

    public SugangApplyListener(SugangActivityTab1 activity, Lecture lecture, String option, String text) {
        this.activity = activity;
        this.lecture = lecture;
        this.option = option;
        this.text = text;
    }
}
