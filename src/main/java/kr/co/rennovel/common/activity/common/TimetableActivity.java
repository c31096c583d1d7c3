package kr.co.rennovel.common.activity.common;

import android.widget.TextView;

import app.common.BaseActivity;

// 시간표 화면
public class TimetableActivity extends BaseActivity {
    public Object[] items;
    public TextView selectedText;
}
