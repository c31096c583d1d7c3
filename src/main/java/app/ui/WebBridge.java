/*
 * Exposes onSwitCall to JavaScript running in a CoreActivityTab1 web view and turns each call into
 * an alert dialog on that activity.
 */
package app.ui;

import android.webkit.JavascriptInterface;

import app.action.ActionHandler;
import app.dialog.AlertDialogHelper;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.core.CoreActivityTab1;

// WebView 브리지 — Java 인터페이스를 JS에 노출
public final class WebBridge {
    public final CoreActivityTab1 activity;

    public WebBridge(CoreActivityTab1 tab) {
        this.activity = tab;
    }

    @JavascriptInterface
    public void onSwitCall(String type, String message) {
        // type is parsed by CallCodeParser.toInt; 999 also sets ActionHandler mode 2 with this
        // bridge as the listener after show, and any other value shows a plain alert.
        switch (CallCodeParser.toInt(type)) {
            case 999:
                AlertDialogHelper alertDialogHelper = AlertDialogHelper.create(WebBridge.this.activity, message);
                alertDialogHelper.show();
                alertDialogHelper.listener = new ActionHandler(2, this);
                break;
            default:
                AlertDialogHelper.create(activity, message).show();
                break;
        }
    }
}
