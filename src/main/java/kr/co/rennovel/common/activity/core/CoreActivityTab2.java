package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;
import app.model.LectureResponse;
import app.ui.CourseListAdapter;
import kr.co.rennovel.common.view.StatusView;

// 과목조회 탭2 (강의 목록과 학점 합계)
public class CoreActivityTab2 extends BaseActivity {
    public CoreActivityTab2 activity = this;
    public StatusView loadingView;
    public LectureResponse lectureResponse;
    public CourseListAdapter adapter;
    public String creditInfo;

    public void refreshCredits() {
    }

    public static void reload(CoreActivityTab2 tab) {
    }
}
