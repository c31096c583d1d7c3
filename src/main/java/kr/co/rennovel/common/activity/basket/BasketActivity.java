package kr.co.rennovel.common.activity.basket;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab2;

// 관심과목 탭 화면: 탭1 분류에서 담기/빼기, 탭2 관심과목 목록(과목조회의 탭2)
public class BasketActivity extends BaseActivity {
    public LocalActivityManager manager;
    public TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core);
        CoreActivity.header(this, CallCodeParser.getToken(AppConfig.actions.getMessage("mainBasket"), 0, "@"), "N");
        manager = new LocalActivityManager(this, false);
        manager.dispatchCreate(savedInstanceState);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(manager);
        Class[] tabs = { BasketActivityTab1.class, CoreActivityTab2.class };
        for (int i = 0; i < tabs.length; i++) {
            tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(AppConfig.texts.getText("title_core_tab" + (i + 1)))
                    .setContent(new Intent(this, tabs[i])));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
