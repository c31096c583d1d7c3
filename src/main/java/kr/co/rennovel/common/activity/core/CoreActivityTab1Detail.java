/*
 * Shows the lectures of one chosen category, sent as the CODE extra, from the server. The header
 * uses upperName and homeBtnYN from the intent. The first load waits for the NetFunnel queue, and
 * DetailCallback fills the list. Later loads go through reload. path picks the server area, and
 * the basket subclass changes it.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.common.BaseActivity;
import app.model.Lecture;
import app.model.LectureResponse;
import app.remote.ResultLoader;
import app.ui.DetailCallback;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.StatusView;
import netfunnel.NetFunnel;

// 과목조회 상세(강의 목록) 화면: 고른 분류(CODE)의 강의를 서버에서 받는다
public class CoreActivityTab1Detail extends BaseActivity {
    /**
     * Lets the anonymous adapter and callbacks refer to the activity without an outer this.
     */
    public CoreActivityTab1Detail activity = this;
    public StatusView statusView;
    public LectureResponse response;
    public ArrayAdapter listAdapter;
    public String code;
    /**
     * Read only after onCreate starts, so a subclass initializer can replace it in time.
     */
    public String path = "/core"; // 영역 (관심과목 상세는 "/basket")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        CoreActivity.header(this, getIntent().getStringExtra("upperName"), getIntent().getStringExtra("homeBtnYN"));
        code = getIntent().getStringExtra("CODE");
        statusView = findViewById(R.id.status);
        listAdapter = new ArrayAdapter(this, R.layout.list_row_label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Lecture l = (Lecture) getItem(position);
                // 단추가 있는 강의(관심과목의 담기/빼기)는 그 글자를 덧붙인다
                row.setText(TextUtils.concat(CallCodeParser.formatItem(l), TextUtils.isEmpty(l.msgFirst) ? "" : " [" + l.msgFirst + "]"));
                return row;
            }
        };
        ((ListView) findViewById(R.id.list)).setAdapter(listAdapter);
        // 접속 대기열(NetFunnel)을 지나면 DetailCallback.onPassed 가 목록을 받는다
        NetFunnel.start(new DetailCallback(this));
    }

    // 강의 목록 재요청
    public static void reload(CoreActivityTab1Detail detail) {
        // Old rows are removed before the request, so they don't stay above the new answer.
        detail.listAdapter.clear();
        new ResultLoader(0).send(CoreActivity.url(detail.path + "?attribute=lectures&code=" + detail.code), new DetailCallback(detail));
    }
}
