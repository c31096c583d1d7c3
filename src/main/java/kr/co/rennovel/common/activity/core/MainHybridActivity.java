/*
 * Opens one main-menu item as a server page and titles the header after that item. The menu number
 * arrives as the search_idx extra. onCreate appends it to the page path, and setupLabels uses the
 * same value to pick the title key from MENUS.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;
import android.webkit.WebView;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.util.CallCodeParser;
import callback.MainHybridCallback;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.HeaderView;
import y.WebViewConfigurer;

// 메인 메뉴의 하이브리드(웹) 화면: search_idx(1 공지 ~ 5 빈자리) 메뉴의 서버 페이지
public class MainHybridActivity extends BaseActivity {
    // 메뉴 번호 순서의 제목 키 (MainActivity 의 메뉴 줄과 같다)
    static final String[] MENUS = { "mainNotice", "mainSearch", "mainBasket", "mainSugang", "mainSpare" };

    public MainHybridActivity activity = this;
    public String searchIdx;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the raw string because it is appended to the URL unchanged. setupLabels parses
        // it later.
        searchIdx = getIntent().getStringExtra("search_idx");
        webView = WebViewConfigurer.open(this, new MainHybridCallback(this), "/main?attribute=jsp_main&search_idx=" + searchIdx);
    }

    @Override
    public void setupLabels() {
        // search_idx has to be 1 through 5 to stay inside MENUS. For example, "3" picks
        // mainBasket, and the text before the first "@" of that message becomes the title.
        String spec = AppConfig.actions.getMessage(MENUS[CallCodeParser.toInt(searchIdx) - 1]);
        ((HeaderView) findViewById(R.id.header)).showHeaderTitle(CallCodeParser.getToken(spec, 0, "@"), true, false);
    }
}
