package kr.co.rennovel.common.activity.notice;

import app.common.BaseActivity;

// 공지사항 화면
public class NoticeActivity extends BaseActivity {
}
