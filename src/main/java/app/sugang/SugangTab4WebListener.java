/*
 * Forwards the swit call of the sugang tab4 web page to SugangActivity.webCall unchanged, with
 * MessageDispatcher 24 bound to this bridge.
 */
package app.sugang;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.action.MessageDispatcher;
import kr.co.rennovel.common.activity.sugang.SugangActivity;

// 수강신청 탭4 웹 화면 브리지 (swit): 999 는 로그인
public final class SugangTab4WebListener {
    public final Activity activity;

    public SugangTab4WebListener(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        SugangActivity.webCall(activity, code, message, new MessageDispatcher(24, this));
    }
}
