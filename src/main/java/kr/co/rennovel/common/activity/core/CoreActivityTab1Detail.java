package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;
import app.model.LectureResponse;
import app.ui.CourseListAdapter;
import kr.co.rennovel.common.view.StatusView;

// 과목조회 상세(강의 목록) 화면
public class CoreActivityTab1Detail extends BaseActivity {
    public CoreActivityTab1Detail activity = this;
    public StatusView statusView;
    public LectureResponse response;
    public CourseListAdapter listAdapter;

    // 강의 목록 재요청
    public static void reload(CoreActivityTab1Detail detail) {
    }
}
