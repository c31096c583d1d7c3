package kr.co.rennovel.common.activity.core;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.List;

import app.common.BaseActivity;
import app.data.DbHelper;
import app.ui.adapter.SectionListAdapter;
import kr.co.rennovel.common.view.StatusView;

// 과목조회 목록(탭1)
public class CoreActivityTab1 extends BaseActivity {
    public SectionListAdapter listAdapter;
    public ListView listView;
    public View footerView, fastScroller;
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
