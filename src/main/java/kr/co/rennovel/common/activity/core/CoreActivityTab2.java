/*
 * Tab 2 of the search screen, listing the basket courses and a credit summary. The first load
 * waits for the NetFunnel queue, and later ones go through reload. TabCallbacks fills the adapter,
 * and creditInfo is shown through refreshCredits.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.BaseActivity;
import app.model.LectureResponse;
import app.remote.ResultLoader;
import app.ui.CourseListAdapter;
import app.ui.TabCallbacks;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.StatusView;
import netfunnel.NetFunnel;

// 과목조회 탭2: 관심과목 목록과 학점 합계
public class CoreActivityTab2 extends BaseActivity {
    /**
     * Lets callbacks reach the activity directly.
     */
    public CoreActivityTab2 activity = this;
    public StatusView loadingView;
    public LectureResponse lectureResponse;
    public CourseListAdapter adapter;
    public String creditInfo;
    public TextView creditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        loadingView = findViewById(R.id.status);
        creditView = findViewById(R.id.credit);
        adapter = CoreActivity.lectures(this, 0);
        // 접속 대기열(NetFunnel)을 지나면 TabCallbacks.onPassed 가 목록을 받는다
        NetFunnel.start(new TabCallbacks(this));
    }

    /**
     * A null creditInfo hides the credit line, and any other value shows it.
     */
    public void refreshCredits() {
        creditView.setText(creditInfo);
        creditView.setVisibility(creditInfo == null ? View.GONE : View.VISIBLE);
    }

    public static void reload(CoreActivityTab2 tab) {
        // Cleared first, because CoreActivity.fill only appends.
        tab.adapter.clear();
        new ResultLoader(0).send(CoreActivity.url("/core?attribute=basketList"), new TabCallbacks(tab));
    }
}
