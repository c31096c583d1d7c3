/*
 * Receives swit.onSwitCall from the search page's script and shows the message as an alert. The
 * parsed code goes to a MessageHandler in mode 1, which acts on confirm.
 */
package menu;

import android.webkit.JavascriptInterface;

import app.action.MessageHandler;
import app.dialog.AlertDialogHelper;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.main.SugangFindWeb;

// 수강 검색 웹 화면의 JS 브리지(swit): 알림의 확인은 MessageHandler 1 (999 로그인, 200 닫기)
public final class JsBridge {
    public final SugangFindWeb activity;

    public JsBridge(SugangFindWeb activity) {
        this.activity = activity;
    }

    /**
     * The annotation is what exposes this method to page JavaScript. The page passes the code as
     * text, for example '200', and toInt turns it into a number.
     */
    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        AlertDialogHelper dialog = AlertDialogHelper.create(activity, message);
        dialog.show();
        dialog.listener = new MessageHandler(this, CallCodeParser.toInt(code), 1);
    }
}
