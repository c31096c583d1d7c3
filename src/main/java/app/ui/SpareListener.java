/*
 * Fills the seat-vacancy list from one response. The loading indicator is hidden first on every
 * path. A missing response shows "alert_msg_07", and code 999 shows the server message with
 * MessageDispatcher 6. Any other result is read as a LectureResponse whose lectures are appended
 * to the adapter, followed by a single notifyDataSetChanged.
 */
package app.ui;

import android.text.TextUtils;

import app.action.MessageDispatcher;
import app.common.AppConfig;
import app.dialog.AlertDialogHelper;
import app.model.Lecture;
import app.model.LectureResponse;
import app.model.Result;
import app.remote.DataListener;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.core.SpareActivity;

// 여석조회 응답 처리: 한 줄에 강의, 교수·시간, 잔여석. 999 는 확인 때 MessageDispatcher 6 이 로그인으로
public final class SpareListener implements DataListener {
    public final SpareActivity activity;

    public SpareListener(SpareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        // Done before any branch, so no outcome leaves the indicator showing.
        activity.hideLoading();
        if (result == null) {
            AlertDialogHelper.create(activity, AppConfig.texts.getText("alert_msg_07")).show();
            return;
        }
        if (result.code == 999) {
            AlertDialogHelper dialog = AlertDialogHelper.create(activity, result.getMessage());
            dialog.show();
            dialog.listener = new MessageDispatcher(6, this);
            return;
        }
        // Every result that is neither null nor 999 is cast, so this listener relies on receiving
        // a LectureResponse for all other codes.
        LectureResponse response = (LectureResponse) result;
        for (int i = 0; i < response.size(); i++) {
            Lecture lecture = response.getLecture(i);
            // Each row is formatItem's styled text, two spaces, then lecture.message; rows are
            // appended to whatever the adapter already holds, since nothing here clears it.
            activity.adapter.add(TextUtils.concat(CallCodeParser.formatItem(lecture), "  " + lecture.message));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
