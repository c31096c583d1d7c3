package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;

// 과목조회 탭4
public class CoreActivityTab4 extends BaseActivity {

    public static void reload(CoreActivityTab4 tab) {
    }
}
