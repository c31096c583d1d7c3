package kr.co.rennovel.common.activity.common;

import app.common.BaseActivity;

// 시간표 웹 화면
public class TimetableActivityWeb extends BaseActivity {
}
