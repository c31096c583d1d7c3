/*
 * Handles the queue and data callbacks for CoreActivityTab2. onBlocked shows a block alert.
 * onResult shows a retry dialog when the result is null and the server message when its code is
 * 999. Otherwise it appends the lectures to the tab's adapter, sets the loading state, rebuilds
 * the credit summary into creditInfo and calls refreshCredits. onPassed and onReload both reload
 * the tab.
 */
package app.ui;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.common.AppConfig;
import app.dialog.AlertDialogHelper;
import kr.co.rennovel.common.activity.core.CoreActivityTab2;
import app.remote.DataListener;
import app.model.Lecture;
import app.model.LectureResponse;
import app.model.Result;
import app.netfunnel.NetFunnelListener;
import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.util.CallCodeParser;

public final class TabCallbacks implements NetFunnelListener, DataListener {

    public final CoreActivityTab2 tab;

    public TabCallbacks(CoreActivityTab2 tab) { this.tab = tab; }

    @Override
    public void onBlocked() {
        // The alert is built on the tab's activity field, not on the tab object used by onResult.
        CoreActivityTab2 act = tab.activity;
        MessageDispatcher md = AppConfig.texts;
        AlertDialogHelper dlg = new AlertDialogHelper(act,
                md.getText("alert_title_netfunnel_block"),
                md.getText("alert_msg_netfunnel_block"));
        dlg.show();
    }


    @Override
    public void onResult(Result result) {
        CoreActivityTab2 act = tab;
        if (result == null) {
            // State 3 marks the failed load, and the dialog's listener gets this object so a
            // reconnect can reach it.
            act.loadingView.setState(3);
            MessageDispatcher md = AppConfig.texts;
            AlertDialogHelper dlg = AlertDialogHelper.create(act, md.getText("alert_msg_07"));
            dlg.setPositiveButton(md.getText("text_reconnect"));
            dlg.setNegativeButton(md.getText("text_cancel"));
            dlg.listener = new MessageDispatcher(3, this);
            dlg.show();
            return;
        }
        if (result.code == 999) {
            // The listener is attached after show, and the method returns without touching the
            // adapter.
            AlertDialogHelper dlg = AlertDialogHelper.create(act, result.getMessage());
            dlg.show();
            dlg.listener = new ScreenDispatcher(5, this);
            return;
        }
        boolean hasSecond = false;
        // Any non-null result whose code is not 999 must be a LectureResponse, or the cast throws.
        act.lectureResponse = (LectureResponse) result;
        if (act.lectureResponse.size() > 0) {
            for (int i=0; i < act.lectureResponse.size(); i++) {
                // Lectures are added to whatever the adapter already holds, and the totals below
                // cover every item in it.
                act.adapter.add(act.lectureResponse.getLecture(i));
            }
            act.adapter.notifyDataSetChanged();
            act.loadingView.setState(0);
        } else {
            act.loadingView.setState(2);
        }
        String unit_info = AppConfig.texts.getText("title_sugang_credit_unit");
        boolean hasData = false;
        int count = 0;
        int count2 = 0;
        float unit = 0;
        float unit2 = 0;
        // a lecture without credit data discards the whole summary
        for (int i=0; i < act.adapter.getCount(); i++) {
            String credit = ((Lecture)act.adapter.getItem(i)).credit;
            String unitCnt = ((Lecture)act.adapter.getItem(i)).unitCnt;
            String credit2 = ((Lecture)act.adapter.getItem(i)).credit2;
            String unitCnt2 = ((Lecture)act.adapter.getItem(i)).unitCnt2;
            if (credit == null || unitCnt == null) {
                hasData = false;
                break;
            }
            // A value that fails to parse is skipped, but the lecture still counts as data.
            try { count += CallCodeParser.toInt(unitCnt); } catch(Exception e) {}
            try { unit += Float.parseFloat(credit); } catch(Exception e) {}
            // hasSecond is set once any lecture has both second fields, and the two-credit template
            // then shows their totals.
            if (credit2 != null && unitCnt2 != null) {
                try { count2 += CallCodeParser.toInt(unitCnt2); } catch(Exception e) {}
                try { unit2 += Float.parseFloat(credit2); } catch(Exception e) {}
                hasSecond = true;
            }
            hasData = true;
        }
        // "#.##" keeps at most two decimals: credits "3" and "1.5" total 4.5 and print as "4.5",
        // and 3.333 prints as "3.33".
        NumberFormat formatter = new DecimalFormat("#.##");
        // With an empty adapter hasData stays false, so neither template is used and creditInfo
        // keeps its previous value.
        if (hasData && !hasSecond) {
            unit_info = AppConfig.texts.getText("title_basket_credit_unit");
            unit_info = unit_info.replace("[CREDIT]", ""+formatter.format(unit));
            unit_info = unit_info.replace("[UNIT_CNT]", ""+count);
            act.creditInfo = unit_info;
        } else if (hasData && hasSecond) {
            unit_info = AppConfig.texts.getText("title_basket_credit_unit2");
            unit_info = unit_info.replace("[CREDIT]", ""+formatter.format(unit));
            unit_info = unit_info.replace("[UNIT_CNT]", ""+count);
            unit_info = unit_info.replace("[CREDIT2]", ""+formatter.format(unit2));
            unit_info = unit_info.replace("[UNIT_CNT2]", ""+count2);
            act.creditInfo = unit_info;
        }
        // Called in every non-null, non-999 case, even when creditInfo was not updated.
        act.refreshCredits();
    }

    @Override
    public void onPassed() { CoreActivityTab2.reload(tab); }

    @Override
    public void onReload() { CoreActivityTab2.reload(tab); }
}
