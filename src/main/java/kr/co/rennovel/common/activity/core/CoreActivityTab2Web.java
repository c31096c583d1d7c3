package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;

// 과목조회 탭2 웹 화면
public class CoreActivityTab2Web extends BaseActivity {
}
