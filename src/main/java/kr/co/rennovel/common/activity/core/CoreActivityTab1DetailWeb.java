package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;

// 과목조회 상세 웹 화면
public class CoreActivityTab1DetailWeb extends BaseActivity {
}
