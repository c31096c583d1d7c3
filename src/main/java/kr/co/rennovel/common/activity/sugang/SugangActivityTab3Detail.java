package kr.co.rennovel.common.activity.sugang;

import app.common.BaseActivity;
import app.model.Lecture;

// 수강신청 과목 상세 화면
public class SugangActivityTab3Detail extends BaseActivity {
    public String extraParam;

    public static void applyCourse(SugangActivityTab3Detail activity, String itemKey, String itemValue, String param) {
    }

    public static void applyLecture(SugangActivityTab3Detail activity, Lecture item, String option, String text) {
    }

    public static void reload(SugangActivityTab3Detail activity) {
    }
}
