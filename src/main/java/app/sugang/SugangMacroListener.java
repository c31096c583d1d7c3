/*
 * Handles the response to one macro request. Code 999 shows the server message with
 * ScreenDispatcher 29 and stops there. Any other outcome appends one line to the macro's adapter
 * and calls SugangMacro.next, so the macro only moves on from here.
 */
package app.sugang;

import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.dialog.AlertDialogHelper;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangMacro;

// 매크로 신청 한 건의 응답: 결과를 한 줄 적고 다음 강의로. 999 는 로그인(ScreenDispatcher 기본: 자판을 닫고 매크로 종료)
public final class SugangMacroListener implements DataListener {
    public final SugangMacro activity;
    public final String param;

    public SugangMacroListener(SugangMacro activity, String param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onResult(Result result) {
        // The null test comes first, so a missing response falls through to the "alert_msg_07"
        // text instead of reading code.
        if (result != null && result.code == 999) {
            AlertDialogHelper alert = AlertDialogHelper.create(activity, result.getMessage());
            alert.listener = new ScreenDispatcher(29, this);
            alert.show();
            return;
        }
        // The line is param, " : ", then the message; for example, param "A101" with message "OK"
        // adds "A101 : OK".
        activity.adapter.add(param + " : " + (result == null ? AppConfig.texts.getText("alert_msg_07") : result.getMessage()));
        SugangMacro.next(activity);
    }
}
