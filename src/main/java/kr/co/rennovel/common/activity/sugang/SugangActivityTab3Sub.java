/*
 * Enrollment variant of the core subject sub-list. It runs the parent's setup first, then swaps in
 * the enrollment page flags, footer visibility and item-click mode 4. Its three overrides replace
 * the parent's hooks for the missing-DB alert, index selection and list loading, so that flow runs
 * against the enrollment table code.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.dialog.DialogListener;
import app.dialog.OnSectionSelectListener;
import app.ui.ItemClickHandler;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Sub;

// 수강신청 과목조회 하위 목록: 과목조회 하위 목록에 수강신청 표(sugangTableCode, sugangJSP)와 수강신청 상세(ItemClickHandler 4)
public class SugangActivityTab3Sub extends CoreActivityTab1Sub {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so anything the parent did during its own onCreate saw the
        // earlier webFlags value.
        webFlags = AppConfig.pageConfig.get("sugangJSP");
        // Index bar visibility comes from the current condition value, the tab and the enrollment
        // table code, replacing whatever the parent set.
        findViewById(R.id.index_bar).setVisibility(CallCodeParser.getFooterVisibility(condition.value, tabIndex, AppConfig.sugangTableCode));
        listView.setOnItemClickListener(new ItemClickHandler(this, 4));
    }

    // DB 없음 알림 -> ScreenDispatcher 27 (어느 단추든 닫는다)
    @Override
    public DialogListener closeListener() {
        return new ScreenDispatcher(27, this);
    }

    // 색인 -> MessageDispatcher 기본(하위 목록)
    @Override
    public OnSectionSelectListener sectionListener() {
        return new MessageDispatcher(0, this);
    }

    // 목록 -> ActionHandler 기본(BackgroundTask)
    @Override
    public void load() {
        // Runs the query stored under list_sql for the enrollment table code, for the current tab
        // index.
        new ActionHandler(0, this).onItemAction(tabIndex, AppConfig.tableConfig.getTextByKey("list_sql", AppConfig.sugangTableCode));
    }
}
