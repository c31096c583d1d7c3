/*
 * Shows the list of lectures with free seats. It builds a label-row list, shows the loading state
 * and requests spareList. The reply goes to SpareListener with this activity. The header title
 * comes from the mainSpare message.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;
import android.widget.ListView;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.remote.ResultLoader;
import app.ui.CourseListAdapter;
import app.ui.SpareListener;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.HeaderView;

// 여석조회 화면: 서버의 빈자리 강의 목록 (spareList, 응답은 SpareListener)
public class SpareActivity extends BaseActivity {
    public ListView listView;
    public CourseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare);
        // The same row layout is passed to the constructor and also set on layoutRes. host and
        // layoutRes are set before the list view gets the adapter.
        adapter = new CourseListAdapter(this, R.layout.list_row_label);
        adapter.host = this;
        adapter.layoutRes = R.layout.list_row_label;
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Loading is shown before the request is sent, so the screen is never idle while the list
        // is empty.
        showLoading();
        new ResultLoader(0).send(CoreActivity.url("/core?attribute=spareList"), new SpareListener(this));
    }

    @Override
    public void setupLabels() {
        HeaderView header = findViewById(R.id.header);
        // Only the text before the first "@" of mainSpare is used as the title.
        header.showHeaderTitle(CallCodeParser.getToken(AppConfig.actions.getMessage("mainSpare"), 0, "@"), true, false);
    }
}
