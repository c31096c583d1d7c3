package kr.co.rennovel.common.activity.basket;

import app.common.BaseActivity;

// 관심과목 탭 화면
public class BasketActivity extends BaseActivity {
}
