package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;

// 메인 메뉴의 하이브리드(웹) 화면
public class MainHybridActivity extends BaseActivity {
    public MainHybridActivity activity = this;
}
