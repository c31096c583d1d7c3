package kr.co.rennovel.common.activity.sugang;

import app.common.BaseActivity;

// 수강신청 탭4
public class SugangActivityTab4 extends BaseActivity {

    public static void onConfirm(SugangActivityTab4 activity) {
    }

    // 항목 설정 변경
    public static void setting(SugangActivityTab4 activity, String itemKey, String itemValue) {
    }
}
