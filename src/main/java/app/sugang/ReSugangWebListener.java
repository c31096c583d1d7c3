/*
 * Exposes onSwitCall to the page's JavaScript. Each call passes the code and message to
 * SugangActivity.webCall, together with a ScreenDispatcher 18 built on this listener.
 */
package app.sugang;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.action.ScreenDispatcher;
import kr.co.rennovel.common.activity.sugang.SugangActivity;

// 수강신청 탭3 웹 화면 브리지 (swit): 999 는 로그인
public final class ReSugangWebListener {
    public final Activity activity;

    public ReSugangWebListener(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        SugangActivity.webCall(activity, code, message, new ScreenDispatcher(18, this));
    }
}
