package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;

// 과목조회 탭 화면
public class CoreActivity extends BaseActivity {
}
