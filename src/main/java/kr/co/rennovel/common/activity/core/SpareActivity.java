package kr.co.rennovel.common.activity.core;

import app.common.BaseActivity;

// 여석조회 화면
public class SpareActivity extends BaseActivity {
}
