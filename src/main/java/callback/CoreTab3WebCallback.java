/*
 * Shows every swit message from the subject-search tab3 web page in a dialog. Only code 999
 * attaches ActionHandler 6, bound to this bridge, so other codes leave a plain message.
 */
package callback;

import android.webkit.JavascriptInterface;

import app.action.ActionHandler;
import app.dialog.AlertDialogHelper;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.core.CoreActivityTab3;

// 과목조회 탭3 웹 화면 브리지: 999 는 로그인으로 (ActionHandler 6)
public final class CoreTab3WebCallback {
    public final CoreActivityTab3 activity;

    public CoreTab3WebCallback(CoreActivityTab3 activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        AlertDialogHelper dlg = AlertDialogHelper.create(activity, message);
        dlg.show();
        // code is parsed with Integer.parseInt, so "0999" also counts as 999.
        if (CallCodeParser.toInt(code) == 999) dlg.listener = new ActionHandler(6, this);
    }
}
