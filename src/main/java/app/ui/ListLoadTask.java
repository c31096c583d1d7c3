/*
 * Loads one tab's list for the core, sugang or basket screen, with mode fixed by the constructor
 * used: 0, 1 or 2. Each constructor reads the tab's outer_dbms flag. onPreExecute shows the
 * loading view only when that flag is Y, and doInBackground then calls CallCodeParser.requestList
 * or the screen's local dbHelper, stores the list in the screen's resultList and returns it.
 * onPostExecute switches the screen from web view to list, sets the footer, fills the adapter and
 * status view, and hides the loading view.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.basket.BasketActivityTab1;
import kr.co.rennovel.common.activity.core.CoreActivityTab1;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3;

public final class ListLoadTask extends AsyncTask {
    /**
     * doInBackground, onPostExecute and onPreExecute treat any value other than 0 and 1 as basket.
     */
    public final int mode;

    public final BaseActivity target;
    public final String query;
    /**
     * First character of the tab's outer_dbms setting; it stays N when the setting is missing or
     * empty, because the constructor discards the exception, and only Y selects the remote
     * request.
     */
    public String dbmsYn = "N";
    /**
     * Every constructor overwrites this with the tab index followed by 0, so tab 2 gives 20.
     */
    public String tableCode = "00";
    public final int tabIndex;

    public ListLoadTask(BasketActivityTab1 target, int tabIndex, String query) {
        super();
        this.mode = 2;
        this.target = target;
        this.tabIndex = tabIndex;
        this.query = query;
        try {
            // The key is built from the tab, so tab 1 reads outer_dbms1_yn from the basket table
            // configuration.
            dbmsYn = AppConfig.tableConfig.getTextByKey((new StringBuilder()).append("outer_dbms").append(tabIndex).append("_yn").toString(), AppConfig.basketTableCode).substring(0, 1);
        } catch (Exception ie) {
        }
        tableCode = (new StringBuilder()).append(tabIndex).append("0").toString();
    }

    public ListLoadTask(SugangActivityTab3 target, int tabIndex, String query) {
        super();
        this.mode = 1;
        this.target = target;
        this.tabIndex = tabIndex;
        this.query = query;
        try {
            dbmsYn = AppConfig.tableConfig.getTextByKey((new StringBuilder()).append("outer_dbms").append(tabIndex).append("_yn").toString(), AppConfig.sugangTableCode).substring(0, 1);
        } catch (Exception ie) {
        }
        tableCode = (new StringBuilder()).append(tabIndex).append("0").toString();
    }

    public ListLoadTask(CoreActivityTab1 target, int tabIndex, String query) {
        super();
        this.mode = 0;
        this.target = target;
        this.tabIndex = tabIndex;
        this.query = query;
        try {
            dbmsYn = AppConfig.tableConfig.getTextByKey((new StringBuilder()).append("outer_dbms").append(tabIndex).append("_yn").toString(), AppConfig.coreTableCode).substring(0, 1);
        } catch (Exception ie) {
        }
        tableCode = (new StringBuilder()).append(tabIndex).append("0").toString();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (mode == 0) {
            // Y sends the remote request with 0 as its third argument (sugang uses 2 and basket
            // uses 1); otherwise the local table named tableCode followed by coreTableCode is
            // selected between open and close.
            if("Y".equals(dbmsYn)) { // 외부db요청
                ((CoreActivityTab1) target).resultList = CallCodeParser.requestList(query, tableCode, "0", null);
            }
            else {
                ((CoreActivityTab1) target).dbHelper.open();
                ((CoreActivityTab1) target).resultList = ((CoreActivityTab1) target).dbHelper.select(query, tableCode + AppConfig.coreTableCode /*TBL_CODE*/, null);
                ((CoreActivityTab1) target).dbHelper.close();
            }
            // The list is kept in resultList as well as returned, so the screen still holds it
            // once the task ends.
            return ((CoreActivityTab1) target).resultList;
        } else if (mode == 1) {
            if("Y".equals(dbmsYn)) { // 외부db요청
                ((SugangActivityTab3) target).resultList = CallCodeParser.requestList(query, tableCode, "2", null);
            } else {
                ((SugangActivityTab3) target).dbHelper.open();
                ((SugangActivityTab3) target).resultList = ((SugangActivityTab3) target).dbHelper
                        .select(query, tableCode + AppConfig.sugangTableCode /*TBL_CODE*/, null);
                ((SugangActivityTab3) target).dbHelper.close();
            }
            return ((SugangActivityTab3) target).resultList;
        } else {
            if("Y".equals(dbmsYn)) { // 외부db요청
                ((BasketActivityTab1) target).resultList = CallCodeParser.requestList(query, tableCode, "1", null);
            } else {
                ((BasketActivityTab1) target).dbHelper.open();
                ((BasketActivityTab1) target).resultList = ((BasketActivityTab1) target).dbHelper
                        .select(query, tableCode + AppConfig.basketTableCode /*TBL_CODE*/, null);
                ((BasketActivityTab1) target).dbHelper.close();
            }
            return ((BasketActivityTab1) target).resultList;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        if (mode == 0) {
            List listVvo = (List) ((List) result);
            ((CoreActivityTab1) target).selectedTab = tabIndex;

            // The web view's history and cache are cleared before the list replaces it on screen.
            if (((CoreActivityTab1) target).webView != null) { /* 웹뷰 초기화 */
                ((CoreActivityTab1) target).webView.clearHistory();
                ((CoreActivityTab1) target).webView.clearCache(true);
                ((CoreActivityTab1) target).webView.clearView();
            }
            ((CoreActivityTab1) target).listView.setVisibility(View.VISIBLE);
            ((CoreActivityTab1) target).footerView.setVisibility(View.VISIBLE);
            ((CoreActivityTab1) target).webView.setVisibility(View.GONE);

            // The per-tab footer visibility overrides the VISIBLE set just above, and the same
            // value goes to setItems.
            int nStatusCd = CallCodeParser.getFooterVisibility(tabIndex, 0,  AppConfig.coreTableCode);
            ((CoreActivityTab1) target).footerView.setVisibility(nStatusCd);

            // A lone row is handed to keepSingleItem first; if that returns false, the adapter and
            // status are left as they are. Otherwise zero rows set state 2 and more set state 0,
            // and hideLoading runs in every case.
            if(listVvo.size() == 1 && !((CoreActivityTab1) target).keepSingleItem(listVvo)) {
            } else {
                ((CoreActivityTab1) target).listAdapter.setItems(listVvo, nStatusCd);
                if (listVvo.size() <= 0) {
                    ((CoreActivityTab1) target).statusView.setState(2); // 2 nodata
                }
                else {
                    ((CoreActivityTab1) target).statusView.setState(0);
                }
            }
            ((CoreActivityTab1) target).hideLoading();
        } else if (mode == 1) {
            List listVvo = (List) ((List) result);

            ((SugangActivityTab3) target).selectedTab = tabIndex;

            if(((SugangActivityTab3) target).webView != null) { /* 웹뷰 초기화 */
                ((SugangActivityTab3) target).webView.clearHistory();
                ((SugangActivityTab3) target).webView.clearCache(true);
                ((SugangActivityTab3) target).webView.clearView();
            }
            ((SugangActivityTab3) target).listView.setVisibility(android.view.View.VISIBLE);
            ((SugangActivityTab3) target).footerView.setVisibility(android.view.View.VISIBLE);
            ((SugangActivityTab3) target).webView.setVisibility(android.view.View.GONE);

            // Same flow as mode 0, using sugangTableCode for the footer lookup.
            int nStatusCd = CallCodeParser.getFooterVisibility(tabIndex, 0,  AppConfig.sugangTableCode);
            ((SugangActivityTab3) target).footerView.setVisibility(nStatusCd);

            // keepSingleItem is called only when there is exactly one row; the && stops evaluation
            // for any other size.
            if(listVvo.size() == 1 && !((SugangActivityTab3) target).keepSingleItem(listVvo)) {
            } else {
                ((SugangActivityTab3) target).listAdapter.setItems(listVvo, nStatusCd);

                if (listVvo.size() <= 0) {
                    ((SugangActivityTab3) target).statusView.setState(2); // 2 nodata
                }
                else {
                    ((SugangActivityTab3) target).statusView.setState(0);
                }
            }
            ((SugangActivityTab3) target).hideLoading();
        } else {
            List listVvo = (List) ((List) result);
            ((BasketActivityTab1) target).selectedTab = tabIndex;

            if (((BasketActivityTab1) target).webView != null) { /* 웹뷰 초기화 */
                ((BasketActivityTab1) target).webView.clearHistory();
                ((BasketActivityTab1) target).webView.clearCache(true);
                ((BasketActivityTab1) target).webView.clearView();
            }

            ((BasketActivityTab1) target).listView.setVisibility(View.VISIBLE);
            ((BasketActivityTab1) target).footerView.setVisibility(View.VISIBLE);
            ((BasketActivityTab1) target).webView.setVisibility(View.GONE);

            // Same flow as mode 0, using basketTableCode for the footer lookup.
            int nStatusCd = CallCodeParser.getFooterVisibility(tabIndex, 0,  AppConfig.basketTableCode);
            ((BasketActivityTab1) target).footerView.setVisibility(nStatusCd);

            // As in the other modes, a single row that keepSingleItem declines leaves the list and
            // status untouched.
            if(listVvo.size() == 1 && !((BasketActivityTab1) target).keepSingleItem(listVvo)) {
            } else {
                ((BasketActivityTab1) target).listAdapter.setItems(listVvo, nStatusCd);

                if (listVvo.size() <= 0) {
                    ((BasketActivityTab1) target).statusView.setState(2); // 2 nodata
                }
                else {
                    ((BasketActivityTab1) target).statusView.setState(0);
                }
            }
            ((BasketActivityTab1) target).hideLoading();
        }
    }

    @Override
    public final void onPreExecute() {
        // Local reads show no loading view, yet onPostExecute hides it in every mode.
        if (mode == 0) {
            if("Y".equals(dbmsYn)) {
                ((CoreActivityTab1) target).showLoading();
            }
        } else if (mode == 1) {
            if("Y".equals(dbmsYn)) {
                ((SugangActivityTab3) target).showLoading();
            }
        } else {
            if("Y".equals(dbmsYn)) {
                ((BasketActivityTab1) target).showLoading();
            }
        }
    }

}
