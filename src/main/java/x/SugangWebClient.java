/*
 * Ties a web view's page loads to the activity's loading indicator: each page start shows it and
 * each finish hides it.
 */
package x;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.BaseActivity;

// 수강 검색 웹 화면의 페이지 처리: 페이지를 읽는 동안 로딩 표시 (context 는 쓰지 않는다)
public final class SugangWebClient extends WebViewClient {
    public final BaseActivity activity;

    public SugangWebClient(BaseActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Fires for every main page load, including links followed inside the view, so the
        // indicator follows navigation.
        activity.showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideLoading();
    }
}
