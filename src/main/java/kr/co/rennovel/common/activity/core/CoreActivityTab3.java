package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;

// 과목조회 탭3
public class CoreActivityTab3 extends BaseActivity {

    // 확인 후 다시 진행
    public static void onConfirm(CoreActivityTab3 activity) {
    }
}
