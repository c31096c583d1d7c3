/*
 * Shows the application-list tab of the course lookup. If the third character of the searchJSP
 * page setting is Y, it shows the server page in the web view. Otherwise it shows a native list
 * filled from the sugangList request.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.remote.ResultLoader;
import app.ui.CourseListAdapter;
import app.util.CallCodeParser;
import callback.CoreTab3Callback;
import callback.CoreTab3WebCallback;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.StatusView;

// 과목조회 탭3: 신청내역 (searchJSP 셋째 자리 Y 이면 웹)
public class CoreActivityTab3 extends BaseActivity {
    public StatusView loadingView;
    public CourseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        loadingView = findViewById(R.id.status);
        // The adapter built here with index 1 is the one onConfirm empties before each request.
        adapter = CoreActivity.lectures(this, 1);
        if (CallCodeParser.isYesAt(2, AppConfig.pageConfig.get("searchJSP"))) {
            CoreActivity.web(findViewById(R.id.webview), new CoreTab3WebCallback(this), "/main?attribute=jsp_main&search_idx=4");
        } else {
            onConfirm(this);
        }
    }

    // 확인 후 다시 진행: 목록을 다시 받는다
    public static void onConfirm(CoreActivityTab3 activity) {
        // The old rows are dropped before the request goes out, so a reload never mixes two
        // answers. The reply goes to CoreTab3Callback together with this activity.
        activity.adapter.clear();
        new ResultLoader(0).send(CoreActivity.url("/core?attribute=sugangList"), new CoreTab3Callback(activity));
    }
}
