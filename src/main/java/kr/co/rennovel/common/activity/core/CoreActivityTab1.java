/*
 * First search tab. A row of four buttons each loads a different catalogue list from the core
 * table's list_sql through a MessageDispatcher, into a SectionListAdapter with an index bar, or
 * into the WebView for web lists. The local sqlite.db in the app's files directory must exist.
 * Without it an alert is shown and nothing is loaded. openSingle is shared with the sub-list so a
 * one-row result opens itself.
 */
package kr.co.rennovel.common.activity.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.common.BaseActivity;
import app.data.DbHelper;
import app.dialog.AlertDialogHelper;
import app.dialog.DialogListener;
import app.ui.ItemClickHandler;
import app.ui.WebBridge;
import app.ui.adapter.SectionListAdapter;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.view.StatusView;
import y.WebViewConfigurer;

// 과목조회 목록(탭1): 위 단추(교과목, 학과, 교수, 재수강)가 그 탭의 목록을 올린다
public class CoreActivityTab1 extends BaseActivity {
    /**
     * Order must match the children of the buttons bar. Index i is both the button and the which
     * passed to load.
     */
    public static final String[] BUTTONS = { "text_btn_course", "text_btn_major", "text_btn_prof", "text_btn_retake" };
    public SectionListAdapter listAdapter;
    public ListView listView;
    public View footerView, fastScroller;
    public WebView webView;
    public StatusView statusView;
    public DbHelper dbHelper;
    public List resultList;
    public int selectedTab;
    public String homeBtnYN;
    /**
     * A field, so every button reuses the same dispatcher.
     */
    public MessageDispatcher buttons = new MessageDispatcher(1, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        listView = findViewById(R.id.list);
        // The same view serves as footer and fast scroller, so hiding one hides both.
        footerView = fastScroller = findViewById(R.id.index_bar);
        webView = findViewById(R.id.webview);
        statusView = findViewById(R.id.status);
        dbHelper = new DbHelper(this);
        listAdapter = new SectionListAdapter(this, (ViewGroup) footerView, new ScreenDispatcher(1, this));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, 0));
        WebViewConfigurer.configure(webView);
        webView.addJavascriptInterface(new WebBridge(this), "swit");
        ViewGroup bar = findViewById(R.id.buttons);
        bar.setVisibility(View.VISIBLE);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local because the lambda cannot capture the loop variable i.
            final int which = i;
            bar.getChildAt(i).setOnClickListener(v -> load(which));
        }
        // The first list loads only when the catalogue file exists. Otherwise ActionHandler 1
        // handles the alert's answer.
        if (!noCatalogue(this, new ActionHandler(1, this))) load(0);
    }

    @Override
    public void setupLabels() {
        ViewGroup bar = findViewById(R.id.buttons);
        for (int i = 0; i < BUTTONS.length; i++) ((Button) bar.getChildAt(i)).setText(AppConfig.texts.getText(BUTTONS[i]));
    }

    // 단추 which 의 목록 (웹이면 MessageDispatcher 1 이 웹 목록을 연다)
    public void load(int which) {
        // Subclasses override this whole method, and the basket tab does so for its hybrid check.
        buttons.onItemAction(which, AppConfig.tableConfig.getTextByKey("list_sql", AppConfig.coreTableCode));
    }

    // 로컬 과목 DB 가 없으면 알리고 listener(화면 닫기)에 맡긴다
    public static boolean noCatalogue(BaseActivity a, DialogListener listener) {
        // Only the file's presence is checked, not its contents.
        if (new File(a.getFilesDir(), "sqlite.db").exists()) return false;
        AlertDialogHelper alert = AlertDialogHelper.create(a, AppConfig.texts.getText("alert_msg_nodb"));
        alert.listener = listener;
        alert.show();
        return true;
    }

    /**
     * Called for one-row results.
     */
    public boolean keepSingleItem(List list) {
        return openSingle(listView, list);
    }

    // 한 줄뿐인 목록: 보여 주고 그 줄을 바로 연다 ("X" 줄은 보여만 준다)
    public static boolean openSingle(ListView listView, List list) {
        // Only the first row is examined. The click is posted so it runs after the list has laid
        // out. The method returns true whether or not it clicks.
        if (!"X".equals(((Map) list.get(0)).get("skip_subject"))) listView.post(() -> listView.performItemClick(null, 0, 0));
        return true;
    }
}
