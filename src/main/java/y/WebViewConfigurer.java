/*
 * Shared web view setup. configure applies scripting, storage, the user agent and the background.
 * open builds a whole web screen on top of configure and returns the view so callers can keep
 * using it.
 */
package y;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.AppInfo;
import app.common.BaseActivity;
import app.common.NetworkUtil;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import x.SugangWebClient;

// 웹뷰 공통 설정: 스크립트, 저장소, 앱 User-Agent(ResultLoader 와 같은 꼬리), 어두운 테마 바탕
public final class WebViewConfigurer {

    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appends the app's agent after the default string with one space, so servers still see
        // the platform agent.
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppInfo.getInstance().getClientInfo().userAgent);
        // Only the view's background changes; page colours are untouched.
        if (NetworkUtil.isDarkTheme) webView.setBackgroundColor(Color.BLACK);
    }

    // 웹 화면: 머리와 웹뷰(activity_sugang_find_web)를 올리고 세션 서버의 페이지(path; key 는 buildUrl 이
    // 붙인다)를 브리지 "swit" 과 함께 연다. 링크는 앱 안에서 (SugangWebClient)
    public static WebView open(BaseActivity activity, Object bridge, String path) {
        // Must come before findViewById, which looks up the web view in this layout.
        activity.setContentView(R.layout.activity_sugang_find_web);
        WebView webView = activity.findViewById(R.id.webview);
        configure(webView);
        webView.setWebViewClient(new SugangWebClient(activity, activity));
        // Bridge and client are set before loadUrl, because an added JavaScript interface appears
        // only in pages loaded afterwards.
        webView.addJavascriptInterface(bridge, "swit");
        webView.loadUrl(CoreActivity.url(path));
        return webView;
    }
}
