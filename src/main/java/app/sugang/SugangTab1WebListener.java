/*
 * Forwards the swit call of the sugang tab1 web page to SugangActivity.webCall unchanged, with
 * ScreenDispatcher 21 bound to this bridge.
 */
package app.sugang;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.action.ScreenDispatcher;
import kr.co.rennovel.common.activity.sugang.SugangActivity;

// 수강신청 탭1 웹 화면 브리지 (swit): 999 는 로그인
public final class SugangTab1WebListener {
    public final Activity activity;

    public SugangTab1WebListener(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        SugangActivity.webCall(activity, code, message, new ScreenDispatcher(21, this));
    }
}
