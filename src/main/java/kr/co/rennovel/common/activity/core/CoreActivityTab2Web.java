/*
 * Web form of search tab 2. It loads the main page with search_idx=3, and WebBridge2 answers the
 * page's swit calls.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;

import app.common.BaseActivity;
import app.ui.WebBridge2;
import kr.co.rennovel.common.R;

// 과목조회 탭2 웹 화면: 서버의 관심과목 페이지
public class CoreActivityTab2Web extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        CoreActivity.web(findViewById(R.id.webview), new WebBridge2(this), "/main?attribute=jsp_main&search_idx=3");
    }
}
