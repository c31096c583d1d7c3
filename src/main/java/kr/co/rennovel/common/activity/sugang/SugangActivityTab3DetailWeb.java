package kr.co.rennovel.common.activity.sugang;

import app.common.BaseActivity;

// 수강신청 상세 웹 화면
public class SugangActivityTab3DetailWeb extends BaseActivity {
}
