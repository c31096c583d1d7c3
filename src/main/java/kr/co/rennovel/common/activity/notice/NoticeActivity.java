/*
 * Shows the server notice page in a web view and titles the header from the mainNotice message.
 * NoticeBridge is attached as the page's call target when the view is opened.
 */
package kr.co.rennovel.common.activity.notice;

import android.os.Bundle;
import android.webkit.WebView;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.HeaderView;
import notice.NoticeBridge;
import y.WebViewConfigurer;

// 공지사항 화면: 서버의 공지 페이지, 페이지의 swit 호출은 NoticeBridge
public class NoticeActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = WebViewConfigurer.open(this, new NoticeBridge(this), "/notice?attribute=jsp_notice");
    }

    /**
     * Only the text before the first "@" becomes the title.
     */
    @Override
    public void setupLabels() {
        ((HeaderView) findViewById(R.id.header)).showHeaderTitle(CallCodeParser.getToken(AppConfig.actions.getMessage("mainNotice"), 0, "@"), true, false);
    }
}
