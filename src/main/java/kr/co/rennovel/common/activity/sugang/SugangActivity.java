package kr.co.rennovel.common.activity.sugang;

import app.common.BaseActivity;

// 수강신청 탭 화면
public class SugangActivity extends BaseActivity {
}
