/*
 * Shows every swit message from the subject-search tab4 web page in a dialog. Only code 999
 * attaches ScreenDispatcher 7, bound to this bridge, so other codes leave a plain message.
 */
package app.ui;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.action.ScreenDispatcher;
import app.dialog.AlertDialogHelper;
import app.util.CallCodeParser;

// 과목조회 탭4 웹 화면 브리지: 999 는 로그인으로 (ScreenDispatcher 7)
public final class Tab4WebCallback {
    public final Activity web;

    public Tab4WebCallback(Activity web) {
        this.web = web;
    }

    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        AlertDialogHelper dlg = AlertDialogHelper.create(web, message);
        dlg.show();
        if (CallCodeParser.toInt(code) == 999) dlg.listener = new ScreenDispatcher(7, this);
    }
}
