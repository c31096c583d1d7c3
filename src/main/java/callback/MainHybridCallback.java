/*
 * Turns a swit call from the main hybrid page into a dialog showing the message. Only code 999
 * attaches ActionHandler 8, bound to this bridge, so pressing a button has an effect only in that
 * case.
 */
package callback;

import android.webkit.JavascriptInterface;

import app.action.ActionHandler;
import app.dialog.AlertDialogHelper;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.core.MainHybridActivity;

// 메인 하이브리드 화면의 JS 브리지(swit): 999 는 확인 때 ActionHandler 8 이 로그인으로, 그 밖은 문구만
public final class MainHybridCallback {
    public final MainHybridActivity activity;

    public MainHybridCallback(MainHybridActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        AlertDialogHelper dialog = AlertDialogHelper.create(activity, message);
        dialog.show();
        // Integer.parseInt means "999" and "0999" both match.
        if (CallCodeParser.toInt(code) == 999) dialog.listener = new ActionHandler(8, this);
    }
}
