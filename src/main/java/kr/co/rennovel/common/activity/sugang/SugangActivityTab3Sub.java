package kr.co.rennovel.common.activity.sugang;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.common.AppConfig;
import app.common.BaseActivity;
import app.data.DbHelper;
import app.search.SearchCondition;
import app.search.SearchMode;
import app.ui.ItemClickHandler;
import app.ui.adapter.SectionListAdapter;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab1;
import kr.co.rennovel.common.view.StatusView;

// 수강신청 과목조회 하위 목록: tableCode 는 상위 목록의 코드, 이 화면은 그 다음 단계(tabIndex)
public class SugangActivityTab3Sub extends BaseActivity {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        Intent it = getIntent();
        tableCode = it.getStringExtra("tableCode");
        selectParam = it.getStringExtra("selectParam");
        homeBtnYN = it.getStringExtra("homeBtnYN");
        searchMode = (SearchMode) it.getSerializableExtra("searchMode");
        CoreActivity.header(this, it.getStringExtra("upperName"), homeBtnYN);
        condition = new SearchCondition();
        condition.value = dbmsKey = searchMode.code;
        category = tableCode;
        tabIndex = tableCode.charAt(1) - '0' + 1;
        outerParams = localParams = selectParam.split("@");
        webFlags = AppConfig.pageConfig.get("sugangJSP");
        listView = findViewById(R.id.list);
        loadingView = findViewById(R.id.status);
        dbHelper = new DbHelper(this);
        ViewGroup bar = findViewById(R.id.index_bar);
        bar.setVisibility(CallCodeParser.getFooterVisibility(condition.value, tabIndex, AppConfig.sugangTableCode));
        // 색인 -> MessageDispatcher 기본(하위 목록), 목록 -> ActionHandler 기본(BackgroundTask)
        listAdapter = new SectionListAdapter(this, bar, new MessageDispatcher(0, this));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, 4));
        new ActionHandler(0, this).onItemAction(tabIndex, AppConfig.tableConfig.getTextByKey("list_sql", AppConfig.sugangTableCode));
    }

    public boolean keepSingleItem(List list) {
        return CoreActivityTab1.openSingle(listView, list);
    }
}
