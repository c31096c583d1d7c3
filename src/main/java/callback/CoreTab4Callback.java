/*
 * Handles the subject-search tab4 response in three branches. Null gets the CoreActivity.reconnect
 * dialog with ScreenDispatcher 6. Code 999 gets the server message with ActionHandler 7. Any other
 * result is cast to LectureResponse and given to CoreActivity.fill together with the adapter and
 * loading view.
 */
package callback;

import app.action.ActionHandler;
import app.action.ScreenDispatcher;
import app.dialog.AlertDialogHelper;
import app.model.LectureResponse;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab4;

// 과목조회 탭4 응답 처리: 응답 없음은 재접속(ScreenDispatcher 6), 999 는 로그인(ActionHandler 7)
public final class CoreTab4Callback implements DataListener {
    public final CoreActivityTab4 activity;

    public CoreTab4Callback(CoreActivityTab4 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            // reconnect receives the loading view and returns a dialog that is not yet shown, so
            // the listener is set before show.
            AlertDialogHelper alert = CoreActivity.reconnect(activity, activity.loadingView);
            alert.listener = new ScreenDispatcher(6, this);
            alert.show();
        } else if (result.code == 999) {
            AlertDialogHelper alert = AlertDialogHelper.create(activity, result.getMessage());
            alert.listener = new ActionHandler(7, this);
            alert.show();
        } else {
            // Every result that is neither null nor 999 is cast, so this listener relies on a
            // LectureResponse for all other codes.
            CoreActivity.fill(activity.adapter, activity.loadingView, (LectureResponse) result);
        }
    }
}
