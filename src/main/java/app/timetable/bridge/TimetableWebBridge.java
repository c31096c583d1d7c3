/*
 * Lets page JavaScript turn a call name into a numeric code and show a dialog built from the
 * payload on the held activity, with a callback attached only for code 999.
 */
package app.timetable.bridge;

import android.webkit.JavascriptInterface;

import callback.WebCallback;
import app.dialog.AlertDialogHelper;
import kr.co.rennovel.common.activity.common.TimetableActivityWeb;
import app.util.CallCodeParser;

public final class TimetableWebBridge {
    public final TimetableActivityWeb activity;

    public TimetableWebBridge(TimetableActivityWeb timetableActivity) {
        this.activity = timetableActivity;
    }

    @JavascriptInterface
    public void onSwitCall(String callName, String payload) {
        int code = CallCodeParser.toInt(callName);
        if (code == 999) {
            // Code 999 shows the dialog and attaches a callback to it
            AlertDialogHelper dialog = AlertDialogHelper.create(activity, payload);
            dialog.show();
            // The callback gets the number 11 and this bridge.
            dialog.listener = new WebCallback(11, this);
            return;
        }
        // Any other code shows the same dialog with no listener set.
        AlertDialogHelper.create(activity, payload).show();
    }
}
