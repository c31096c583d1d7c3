/*
 * Shows every swit message from the subject-detail web page in a dialog. Only code 999 attaches
 * ScreenDispatcher 3 to that dialog, so any other code leaves a plain message.
 */
package app.ui;

import android.webkit.JavascriptInterface;

import app.action.ScreenDispatcher;
import app.dialog.AlertDialogHelper;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.core.CoreActivityTab1DetailWeb;

// 과목조회 상세 웹 화면 브리지: 999 는 로그인으로 (ScreenDispatcher 3)
public final class DetailWebCallback {
    public final CoreActivityTab1DetailWeb web;

    public DetailWebCallback(CoreActivityTab1DetailWeb web) {
        this.web = web;
    }

    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        AlertDialogHelper dlg = AlertDialogHelper.create(web, message);
        dlg.show();
        // code goes through Integer.parseInt, so "0999" matches 999 just as "999" does.
        if (CallCodeParser.toInt(code) == 999) dlg.listener = new ScreenDispatcher(3, this);
    }
}
