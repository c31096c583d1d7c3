/*
 * Exposed to page JavaScript on CoreActivityTab2Web: it parses the type code, shows the message in
 * a dialog on that screen and attaches a follow-up listener only for code 999.
 */
package app.ui;

import android.webkit.JavascriptInterface;

import app.dialog.AlertDialogHelper;
import kr.co.rennovel.common.activity.core.CoreActivityTab2Web;
import app.action.MessageDispatcher;
import app.util.CallCodeParser;

public final class WebBridge2 {

    public final CoreActivityTab2Web web;

    public WebBridge2(CoreActivityTab2Web web) { this.web = web; }

    /**
     * Called from page JavaScript. Only type 999 attaches MessageDispatcher 4 to the dialog;
     * other codes just show the text.
     */
    @JavascriptInterface
    public void onSwitCall(String type, String message) {
        int r = CallCodeParser.toInt(type);
        if (r == 999) {
            AlertDialogHelper dlg = AlertDialogHelper.create(web, message);
            dlg.show();
            // As elsewhere, the listener is assigned after show, and it gets this bridge.
            dlg.listener = new MessageDispatcher(4, this);
        } else {
            AlertDialogHelper dlg = AlertDialogHelper.create(web, message);
            dlg.show();
        }
    }
}
