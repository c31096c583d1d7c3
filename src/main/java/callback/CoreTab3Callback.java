/*
 * Handles the subject-search tab3 response in three branches. Null gets the CoreActivity.reconnect
 * dialog with ActionHandler 5. Code 999 gets the server message with MessageDispatcher 5. Any
 * other result is cast to LectureResponse and given to CoreActivity.fill together with the adapter
 * and loading view.
 */
package callback;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.dialog.AlertDialogHelper;
import app.model.LectureResponse;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab3;

// 과목조회 탭3 응답 처리: 응답 없음은 재접속(ActionHandler 5), 999 는 로그인(MessageDispatcher 5)
public final class CoreTab3Callback implements DataListener {
    public final CoreActivityTab3 activity;

    public CoreTab3Callback(CoreActivityTab3 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            // reconnect receives the loading view and returns a dialog that is not yet shown, so
            // the listener is set before show.
            AlertDialogHelper alert = CoreActivity.reconnect(activity, activity.loadingView);
            alert.listener = new ActionHandler(5, this);
            alert.show();
        } else if (result.code == 999) {
            AlertDialogHelper alert = AlertDialogHelper.create(activity, result.getMessage());
            alert.listener = new MessageDispatcher(5, this);
            alert.show();
        } else {
            // Every result that is neither null nor 999 is cast, so this listener relies on a
            // LectureResponse for all other codes.
            CoreActivity.fill(activity.adapter, activity.loadingView, (LectureResponse) result);
        }
    }
}
