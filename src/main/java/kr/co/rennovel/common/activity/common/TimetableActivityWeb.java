/*
 * Shows the server-rendered timetable page in a WebView opened by WebViewConfigurer. Calls from
 * the page go to TimetableWebBridge, and setupLabels only sets the header title.
 */
package kr.co.rennovel.common.activity.common;

import android.os.Bundle;
import android.webkit.WebView;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.timetable.bridge.TimetableWebBridge;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.HeaderView;
import y.WebViewConfigurer;

// 시간표 웹 화면: 서버가 그린 신청 내역 시간표, 페이지의 swit 호출은 TimetableWebBridge
public class TimetableActivityWeb extends BaseActivity {
    /**
     * The view returned by open, kept so other code can reach the page.
     */
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = WebViewConfigurer.open(this, new TimetableWebBridge(this), "/timetable?attribute=jsp_timetable");
    }

    @Override
    public void setupLabels() {
        ((HeaderView) findViewById(R.id.header)).showHeaderTitle(AppConfig.texts.getText("title_timetable"), true, false);
    }
}
