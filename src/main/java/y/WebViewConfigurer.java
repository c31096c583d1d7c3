package y;

import android.webkit.WebView;

// 웹뷰 공통 설정
public final class WebViewConfigurer {

    public static void configure(WebView webView) {
    }
}
