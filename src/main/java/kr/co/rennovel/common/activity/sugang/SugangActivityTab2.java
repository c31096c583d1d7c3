package kr.co.rennovel.common.activity.sugang;

import app.common.BaseActivity;
import app.model.Lecture;

// 수강신청 탭2
public class SugangActivityTab2 extends BaseActivity {
    public String selectedValue;

    public static void applyCourse(SugangActivityTab2 activity, String itemKey, String itemValue, String value) {
    }

    public static void applyLecture(SugangActivityTab2 activity, Lecture item, String option, String text) {
    }
}
