/*
 * Web form of the course detail. It loads the jsp_detail page for the CODE extra inside the list
 * layout's WebView, with DetailWebCallback as the page bridge.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;

import app.common.BaseActivity;
import app.ui.DetailWebCallback;
import kr.co.rennovel.common.R;

// 과목조회 상세 웹 화면: 서버의 강의 목록 페이지
public class CoreActivityTab1DetailWeb extends BaseActivity {
    /**
     * Read once in onCreate, so a subclass must set it in an initializer, as the basket version
     * does.
     */
    public String path = "/core"; // 영역 (관심과목 상세는 "/basket")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        CoreActivity.header(this, getIntent().getStringExtra("upperName"), getIntent().getStringExtra("homeBtnYN"));
        CoreActivity.web(findViewById(R.id.webview), new DetailWebCallback(this), path + "?attribute=jsp_detail&code=" + getIntent().getStringExtra("CODE"));
    }
}
