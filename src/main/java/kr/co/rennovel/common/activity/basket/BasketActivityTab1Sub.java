package kr.co.rennovel.common.activity.basket;

import android.widget.ListView;

import java.util.List;

import app.common.BaseActivity;
import app.data.DbHelper;
import app.search.SearchCondition;
import app.search.SearchMode;
import app.ui.adapter.SectionListAdapter;
import kr.co.rennovel.common.view.StatusView;

// 관심과목 과목조회 하위 목록
public class BasketActivityTab1Sub extends BaseActivity {
    public SectionListAdapter listAdapter;
    public ListView listView;
    public StatusView loadingView;
    public DbHelper dbHelper;
    public List resultList;
    public String[] outerParams, localParams;
    public SearchCondition condition;
    public SearchMode searchMode;
    public int dbmsKey, tabIndex;
    public String category, webFlags, tableCode, selectParam, homeBtnYN;

    public boolean keepSingleItem(List list) {
        return true;
    }
}
