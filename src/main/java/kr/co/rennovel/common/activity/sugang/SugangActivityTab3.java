package kr.co.rennovel.common.activity.sugang;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.List;

import app.common.BaseActivity;
import app.data.DbHelper;
import app.ui.adapter.SectionListAdapter;
import kr.co.rennovel.common.view.StatusView;

// 수강신청 과목조회 목록(탭3)
public class SugangActivityTab3 extends BaseActivity {
    public SectionListAdapter listAdapter;
    public ListView listView;
    public View footerView, listLayout, emptyView;
    public WebView webView;
    public StatusView statusView;
    public DbHelper dbHelper;
    public List resultList;
    public int selectedTab;
    public String homeBtnYN;

    public boolean keepSingleItem(List list) {
        return true;
    }
}
