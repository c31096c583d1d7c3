/*
 * Shows a lecture's detail page from the server in a web view. It reuses the list layout, takes
 * the header title and home-button flag from the launching intent, and builds the page path from
 * the intent's CODE extra.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;

import app.common.BaseActivity;
import app.sugang.SugangDetailWebListener;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;

// 수강신청 상세 웹 화면: 서버의 강의 목록 페이지 (신청/취소 링크)
public class SugangActivityTab3DetailWeb extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web view is looked up in this layout, so activity_core_list must contain the webview
        // id used on the next lines.
        setContentView(R.layout.activity_core_list);
        CoreActivity.header(this, getIntent().getStringExtra("upperName"), getIntent().getStringExtra("homeBtnYN"));
        CoreActivity.web(findViewById(R.id.webview), new SugangDetailWebListener(this), "/sugang?attribute=jsp_detail&code=" + getIntent().getStringExtra("CODE"));
    }
}
