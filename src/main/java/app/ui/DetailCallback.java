/*
 * Handles the block and pass callbacks of NetFunnelListener and the data callbacks of DataListener
 * for one CoreActivityTab1Detail screen, and shows each outcome on that screen. A block shows a
 * notice dialog. A pass and a reload request both run the screen's static reload. A result sets
 * statusView, fills listAdapter or opens an error dialog whose listener receives this callback
 * object.
 */
package app.ui;

import app.action.ActionHandler;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.model.LectureResponse;
import app.model.Result;
import app.dialog.AlertDialogHelper;
import app.netfunnel.NetFunnelListener;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Detail;

// NetFunnelListener + DataListener 구현 — 결과를 받아 상세 목록 UI 반영
public final class DetailCallback implements NetFunnelListener, DataListener {
    /**
     * Screen that every callback updates; it is set once in the constructor.
     */
    public final CoreActivityTab1Detail detail;

    public DetailCallback(CoreActivityTab1Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onBlocked() {
        // The block alert is built on detail.activity rather than on detail itself.
        CoreActivityTab1Detail owner = detail.activity;
        { // 접속 차단 알림
            String r = AppConfig.texts.getText("alert_title_netfunnel_block");
            String r2 = AppConfig.texts.getText("alert_msg_netfunnel_block");
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(owner, r, r2);
            alertDialogHelper.show();
        }
    }

    @Override
    public void onResult(Result result) {
        // No result at all sets status 3 and offers reconnect or cancel; the button handling goes
        // to ScreenDispatcher mode 2 with this callback.
        if (result == null) {
            detail.statusView.setState(3);
            String msg_07 = AppConfig.texts.getText("alert_msg_07");
            AlertDialogHelper alertDialogHelper = AlertDialogHelper.create(detail, msg_07);

            String r1 = AppConfig.texts.getText("text_reconnect");
            alertDialogHelper.setPositiveButton(r1);
            String r2 = AppConfig.texts.getText("text_cancel");
            alertDialogHelper.setNegativeButton(r2);
            alertDialogHelper.listener = new ScreenDispatcher(2, this);

            alertDialogHelper.show();
        } else if (result.code == 999) {
            /* 서버오류 */
            AlertDialogHelper alertDialogHelper = AlertDialogHelper.create(detail, result.getMessage());
            alertDialogHelper.show();
            // The listener is assigned after show(), with ActionHandler mode 3 and this callback.
            alertDialogHelper.listener = new ActionHandler(3, this);
        } else {
            // Any non-null result whose code is not 999 must be a LectureResponse, or this cast
            // throws ClassCastException.
            detail.response = (LectureResponse) result;
            if (detail.response.size() > 0) {
                // Lectures are appended in response order to whatever the adapter already holds,
                // and a single notify follows the loop.
                for (int i = 0; i < detail.response.size(); i++) {
                    detail.listAdapter.add(detail.response.getLecture(i));
                }
                detail.listAdapter.notifyDataSetChanged();
                detail.statusView.setState(0);
            } else {
                detail.statusView.setState(2); // nodata
            }

        }
    }

    @Override
    public void onPassed() {
        // Passing the check runs the same static reload as onReload.
        CoreActivityTab1Detail.reload(detail);
    }

    @Override
    public void onReload() {
        CoreActivityTab1Detail.reload(detail);
    }

}
