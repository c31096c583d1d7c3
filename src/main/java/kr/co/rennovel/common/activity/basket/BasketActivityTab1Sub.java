/*
 * Basket version of the lower-level search list. It swaps in the basket page flags, index bar
 * visibility, click mode 7 and the basket table's list query.
 */
package kr.co.rennovel.common.activity.basket;

import android.os.Bundle;

import app.common.AppConfig;
import app.ui.BackgroundTask;
import app.ui.ItemClickHandler;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Sub;

// 관심과목 과목조회 하위 목록: 과목조회 하위 목록에 관심과목 표(basketTableCode, basketJSP)와 관심과목 상세(ItemClickHandler 7)
public class BasketActivityTab1Sub extends CoreActivityTab1Sub {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CoreActivityTab1Sub.onCreate first set searchJSP and has already called load(), so that
        // first load runs before this value and the click handler below replace the parent's.
        webFlags = AppConfig.pageConfig.get("basketJSP");
        // Recomputed with the basket table code, because the parent computed it for the core
        // table.
        findViewById(R.id.index_bar).setVisibility(CallCodeParser.getFooterVisibility(condition.value, tabIndex, AppConfig.basketTableCode));
        listView.setOnItemClickListener(new ItemClickHandler(this, 7));
    }

    @Override
    public void load() {
        // Runs the basket table's list_sql in the background instead of the parent's
        // MessageDispatcher path.
        new BackgroundTask(this, AppConfig.tableConfig.getTextByKey("list_sql", AppConfig.basketTableCode)).execute();
    }
}
