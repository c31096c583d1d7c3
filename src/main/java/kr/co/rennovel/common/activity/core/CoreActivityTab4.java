/*
 * Shows the spare-seat tab of the course lookup. If the fourth character of searchJSP is Y, it
 * shows the server page. Otherwise reload fills a native list from the spareList request.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.remote.ResultLoader;
import app.ui.CourseListAdapter;
import app.ui.Tab4WebCallback;
import app.util.CallCodeParser;
import callback.CoreTab4Callback;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.StatusView;

// 과목조회 탭4: 빈자리 (searchJSP 넷째 자리 Y 이면 웹)
public class CoreActivityTab4 extends BaseActivity {
    public StatusView loadingView;
    public CourseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        loadingView = findViewById(R.id.status);
        adapter = CoreActivity.lectures(this, 2);
        // Index 3 is the fourth character, so a setting such as "NNNY" opens the page with
        // search_idx=5 and never sends the native request.
        if (CallCodeParser.isYesAt(3, AppConfig.pageConfig.get("searchJSP"))) {
            CoreActivity.web(findViewById(R.id.webview), new Tab4WebCallback(this), "/main?attribute=jsp_main&search_idx=5");
        } else {
            reload(this);
        }
    }

    /**
     * Static and public, so a callback holding the tab can refresh it. It empties the adapter
     * first, then hands the spareList reply to CoreTab4Callback.
     */
    public static void reload(CoreActivityTab4 tab) {
        tab.adapter.clear();
        new ResultLoader(0).send(CoreActivity.url("/core?attribute=spareList"), new CoreTab4Callback(tab));
    }
}
