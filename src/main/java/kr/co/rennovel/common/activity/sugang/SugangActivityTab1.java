package kr.co.rennovel.common.activity.sugang;

import app.common.BaseActivity;
import app.model.Lecture;

// 수강신청 탭1
public class SugangActivityTab1 extends BaseActivity {
    public String timeYn;

    // 확인 후 신청
    public static void applyLecture(SugangActivityTab1 activity, Lecture lecture, String option, String text) {
    }

    public static void reload(SugangActivityTab1 activity) {
    }
}
