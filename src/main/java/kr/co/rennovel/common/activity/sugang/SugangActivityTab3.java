/*
 * Shows the course lookup inside registration as a sectioned list. The list drills down through
 * the four category buttons it shares with CoreActivityTab1, and a web view stands by for hybrid
 * lists. onCreate wires the list, index bar, web bridge and buttons. Then, unless
 * CoreActivityTab1.noCatalogue stops it, it sends sugangCheck. load passes a button index and the
 * list SQL to the shared buttons handler.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.common.AppConfig;
import app.common.BaseActivity;
import app.data.DbHelper;
import app.sugang.ReSugangWebListener;
import app.sugang.SugangTab3Listener;
import app.ui.ItemClickHandler;
import app.ui.adapter.SectionListAdapter;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab1;
import kr.co.rennovel.common.view.StatusView;
import sugang.ExitCallback;

// 수강신청 과목조회 목록(탭3): 과목조회 탭1 처럼 단추(교과목, 학과, 교수, 재수강)의 분류를 내려간다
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
    /**
     * One handler instance serves every button, so all load calls share it.
     */
    public ActionHandler buttons = new ActionHandler(22, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        CoreActivity.header(this, AppConfig.texts.getText("sugang_tab3"), "N");
        listView = findViewById(R.id.list);
        // listLayout is the list view itself on this screen.
        listLayout = listView;
        footerView = findViewById(R.id.index_bar);
        webView = findViewById(R.id.webview);
        // The status view also serves as the empty view.
        emptyView = statusView = findViewById(R.id.status);
        dbHelper = new DbHelper(this);
        // The index bar is cast to ViewGroup, so R.id.index_bar must be one.
        listAdapter = new SectionListAdapter(this, (ViewGroup) footerView, new MessageDispatcher(20, this));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, 3));
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled just before, so the page can reach ReSugangWebListener under the
        // name swit.
        webView.addJavascriptInterface(new ReSugangWebListener(this), "swit");
        ViewGroup bar = findViewById(R.id.buttons);
        bar.setVisibility(View.VISIBLE);
        // The bar needs at least as many children as BUTTONS. which is copied to a final local
        // because the lambda cannot capture i.
        for (int i = 0; i < CoreActivityTab1.BUTTONS.length; i++) {
            final int which = i;
            bar.getChildAt(i).setOnClickListener(v -> load(which));
        }
        // 수강신청 기간이면 첫 단추의 목록 (SugangTab3Listener)
        if (!CoreActivityTab1.noCatalogue(this, new ActionHandler(17, new ExitCallback(this)))) {
            // Sent only when noCatalogue returns false; the exit handler is given to noCatalogue.
            SugangActivity.request("/sugang?attribute=sugangCheck", new SugangTab3Listener(this));
        }
    }

    @Override
    public void setupLabels() {
        ViewGroup bar = findViewById(R.id.buttons);
        // Labels follow BUTTONS order, so child i has to match BUTTONS[i].
        for (int i = 0; i < CoreActivityTab1.BUTTONS.length; i++) ((Button) bar.getChildAt(i)).setText(AppConfig.texts.getText(CoreActivityTab1.BUTTONS[i]));
    }

    // 단추 which 의 목록 (buttonHybridYN 자리가 Y 면 ActionHandler 22 가 웹 목록을 연다)
    public void load(int which) {
        // The SQL is the list_sql text of the table config for AppConfig.sugangTableCode.
        buttons.onItemAction(which, AppConfig.tableConfig.getTextByKey("list_sql", AppConfig.sugangTableCode));
    }

    public boolean keepSingleItem(List list) {
        // Hands this list view and the list to CoreActivityTab1.openSingle and returns its answer
        // unchanged.
        return CoreActivityTab1.openSingle(listView, list);
    }
}
