/*
 * Shows a search page for a given university inside a WebView. onCreate reads the "univ" and
 * "filler" extras and takes the title and search URL from the server config. It then sets up the
 * WebView with JavaScript, zoom, the "swit" JavaScript interface and a custom client, and loads
 * the combined URL. setupLabels puts the stored title in the header, so it depends on onCreate
 * having set title. onDestroy clears and destroys the WebView before the activity goes away.
 */
package kr.co.rennovel.common.activity.main;

import menu.JsBridge;

import F.ServerConfig;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kr.co.rennovel.common.view.HeaderView;

import app.common.AppInfo;
import app.common.BaseActivity;
import app.common.NetworkUtil;
import x.SugangWebClient;

import y.WebViewConfigurer;

public class SugangFindWeb extends BaseActivity {
    public String title;
    public WebView webView;
    /**
     * university and filler come from the intent extras and are appended to searchUrl as query
     * parameters.
     */
    public String university;
    public String filler;
    public String searchUrl;

    @Override
    public final void setupLabels() {
        HeaderView header = findViewById(2131165305);
        header.showHeaderTitle(this.title, true, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setContentView(2131361831);
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // Needs the intent to carry extras; without them this throws NullPointerException.
        this.university = extras.getString("univ");
        this.filler = extras.getString("filler");

        AppInfo info = AppInfo.getInstance();
        ServerConfig cfg = info.getConfig();
        this.title = cfg.sugangTitle;
        this.searchUrl = cfg.sugangSearchUrl;

        // 1. 헤더 설정
        HeaderView header = findViewById(2131165305);

        // 2. WebView 초기화
        this.webView = (WebView) this.findViewById(2131165490);
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Fits the page to the screen width and allows pinch zoom without on-screen zoom buttons.
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setDisplayZoomControls(false);

        if (NetworkUtil.isDarkTheme) {
            this.webView.setBackgroundColor(Color.BLACK);
        }

        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        JsBridge bridge = new JsBridge(this);
        // Page scripts reach the bridge object under the name swit.
        this.webView.addJavascriptInterface(bridge, "swit");

        WebViewConfigurer.configure(this.webView);
        this.webView.setWebViewClient(new SugangWebClient(this, this));

        // 3. URL 로딩
        String url = this.searchUrl + "&univ=" + this.university +
                "&filler=" + this.filler + "&device=" + "android";

        // Parameters are joined with "&", so searchUrl is expected to already hold a query. For
        // example ".../search?x=1" with univ A and filler B loads
        // ".../search?x=1&univ=A&filler=B&device=android". Values are appended as given, without
        // encoding.
        try {
            this.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Clears history and cached data, including the disk cache, then destroys the WebView
        // before super.onDestroy runs.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.clearView();
            this.webView.destroy();
        }
        super.onDestroy();
    }
}
