/*
 * Shared base for the enrollment list screens. listScreen must run first: it inflates the layout
 * and creates the adapter, status view and list. fill later turns a LectureResponse into text
 * rows. The last response is kept in a public field so subclasses can map a tapped position back
 * to its Lecture.
 */
package kr.co.rennovel.common.activity.sugang;

import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.model.Lecture;
import app.model.LectureResponse;
import app.model.Result;
import app.ui.CourseListAdapter;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.view.StatusView;

// 수강신청 강의 목록 화면의 바탕 (탭1, 탭2, 탭4, 상세, 매크로): 과목조회의 activity_core_list 에 글자 줄 목록
public abstract class SugangListActivity extends BaseActivity {
    public CourseListAdapter adapter;
    public StatusView statusView;
    public ListView listView;
    /**
     * Null until the first fill; its lecture order matches the adapter rows.
     */
    public LectureResponse response;

    // 제목은 sugang_tab<tab>
    protected void listScreen(int tab) {
        setContentView(R.layout.activity_core_list);
        CoreActivity.header(this, AppConfig.texts.getText("sugang_tab" + tab), "N");
        statusView = findViewById(R.id.status);
        listView = findViewById(R.id.list);
        // The adapter starts empty; rows are added only by fill.
        adapter = new CourseListAdapter(this, R.layout.list_row_label, new ArrayList(), 3);
        adapter.host = this;
        adapter.layoutRes = R.layout.list_row_label;
        listView.setAdapter(adapter);
    }

    // 강의 목록 응답을 한 줄씩: 코드-분반 이름 / 교수 시간 / 잔여석 [단추]
    public void fill(Result result) {
        // The cast requires callers to pass a LectureResponse; any other Result throws
        // ClassCastException.
        response = (LectureResponse) result;
        adapter.clear();
        for (Lecture l : response.lectures) {
            // The first button shows unless btnFirst is E; the second shows only when btnSecond is
            // S. Example: msgFirst 취소 with btnSecond S and msgSecond 평가 G gives " [취소] [평가 G]".
            String buttons = ("E".equals(l.btnFirst) ? "" : " [" + l.msgFirst + "]") + ("S".equals(l.btnSecond) ? " [" + l.msgSecond + "]" : "");
            adapter.add(TextUtils.concat(CallCodeParser.formatItem(l), "\n" + l.message + buttons));
        }
        // State 0 hides the status view when rows exist; an empty response shows the no-data text
        // (state 2).
        statusView.setState(response.size() > 0 ? 0 : 2);
    }
}
