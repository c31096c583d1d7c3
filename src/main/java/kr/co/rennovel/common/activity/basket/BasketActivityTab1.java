/*
 * Basket version of the first search tab. It keeps the button bar and list of CoreActivityTab1 but
 * reads the basket table's settings and opens basket details on tap.
 */
package kr.co.rennovel.common.activity.basket;

import android.os.Bundle;
import android.view.View;

import app.common.AppConfig;
import app.ui.ItemClickHandler;
import app.ui.ListLoadTask;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab1;

// 관심과목 과목조회 목록(탭1): 과목조회 탭1 화면에 관심과목 표(basketTableCode)와 관심과목 상세(ItemClickHandler 6)
public class BasketActivityTab1 extends CoreActivityTab1 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CoreActivityTab1.onCreate already called load(0), which runs this class's override. The
        // mode-0 click handler set there is replaced here afterwards with mode 6.
        listView.setOnItemClickListener(new ItemClickHandler(this, 6));
    }

    // 단추 which 의 목록: buttonHybridYN 자리가 Y 면 서버의 분류 웹 목록(page 1: 관심과목 상세로 이어짐)
    @Override
    public void load(int which) {
        // Position which of the basket table's buttonHybridYN string picks the web list. For
        // example, button 2 checks the third position.
        if (CallCodeParser.isYesAt(which, AppConfig.tableConfig.getTextByKey("buttonHybridYN", AppConfig.basketTableCode))) {
            listView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // search_idx is 1-based, so button 0 asks for search_idx=1.
            webView.loadUrl(CoreActivity.url("/core?attribute=jsp_topButtonList&page=1&search_idx=" + (which + 1)));
        } else {
            new ListLoadTask(this, which, AppConfig.tableConfig.getTextByKey("list_sql", AppConfig.basketTableCode)).execute(new String[0]);
        }
    }
}
