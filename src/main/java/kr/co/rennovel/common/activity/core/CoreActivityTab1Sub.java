/*
 * Lower level of the catalogue search, opened from a tab-1 list with tableCode, selectParam,
 * searchMode, upperName and homeBtnYN extras. onCreate derives the level and search state from
 * them and wires a SectionListAdapter to the index bar. It then loads the list only when the local
 * catalogue exists. closeListener, sectionListener and load are the points that subclasses replace
 * before onCreate uses them.
 */
package kr.co.rennovel.common.activity.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.common.BaseActivity;
import app.data.DbHelper;
import app.dialog.DialogListener;
import app.dialog.OnSectionSelectListener;
import app.search.SearchCondition;
import app.search.SearchMode;
import app.ui.ItemClickHandler;
import app.ui.adapter.SectionListAdapter;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.StatusView;

// 과목조회 하위 목록: tableCode 는 상위 목록의 코드("10"), 이 화면은 그 다음 단계(tabIndex)를 보인다
public class CoreActivityTab1Sub extends BaseActivity {
    public SectionListAdapter listAdapter;
    public ListView listView;
    public StatusView loadingView;
    public DbHelper dbHelper;
    public List resultList;
    /**
     * Both start as the same array split from selectParam.
     */
    public String[] outerParams, localParams;
    public SearchCondition condition;
    public SearchMode searchMode;
    /**
     * dbmsKey and condition.value start from the same searchMode.code.
     */
    public int dbmsKey, tabIndex;
    public String category, webFlags, tableCode, selectParam, homeBtnYN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        Intent it = getIntent();
        tableCode = it.getStringExtra("tableCode");
        selectParam = it.getStringExtra("selectParam");
        homeBtnYN = it.getStringExtra("homeBtnYN");
        // searchMode must be present, because its code is read a few lines below.
        searchMode = (SearchMode) it.getSerializableExtra("searchMode");
        CoreActivity.header(this, it.getStringExtra("upperName"), homeBtnYN);
        condition = new SearchCondition();
        condition.value = dbmsKey = searchMode.code;
        category = tableCode;
        // The second digit of tableCode plus one. For example, "10" gives 1 and "12" gives 3.
        // tableCode must have at least two characters.
        tabIndex = tableCode.charAt(1) - '0' + 1;
        outerParams = localParams = selectParam.split("@");
        webFlags = AppConfig.pageConfig.get("searchJSP");
        listView = findViewById(R.id.list);
        loadingView = findViewById(R.id.status);
        dbHelper = new DbHelper(this);
        ViewGroup bar = findViewById(R.id.index_bar);
        // Visibility depends on the search code, the level and the core table.
        bar.setVisibility(CallCodeParser.getFooterVisibility(condition.value, tabIndex, AppConfig.coreTableCode));
        listAdapter = new SectionListAdapter(this, bar, sectionListener());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, 1));
        // load is called from here, so overrides run before a subclass's own onCreate code after
        // super.onCreate.
        if (!CoreActivityTab1.noCatalogue(this, closeListener())) load();
    }

    // 강의 목록 DB 가 없다는 알림을 닫으면 이 화면도 닫는다 (수강신청 하위 목록이 바꾼다)
    public DialogListener closeListener() {
        return new ActionHandler(4, this);
    }

    // 색인 막대를 누를 때 (수강신청 하위 목록이 바꾼다)
    public OnSectionSelectListener sectionListener() {
        return new ScreenDispatcher(0, this);
    }

    // 이 단계의 목록 (관심과목, 수강신청 하위 목록이 바꾼다)
    public void load() {
        // A new dispatcher each time, for this screen's level of the core table's list_sql.
        new MessageDispatcher(0, this).onItemAction(tabIndex, AppConfig.tableConfig.getTextByKey("list_sql", AppConfig.coreTableCode));
    }

    public boolean keepSingleItem(List list) {
        return CoreActivityTab1.openSingle(listView, list);
    }
}
