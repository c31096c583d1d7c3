package kr.co.rennovel.common.activity.sugang;

import app.common.BaseActivity;

// 수강신청 매크로 입력 화면
public class SugangMacro extends BaseActivity {
}
