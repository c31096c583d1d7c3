package kr.co.rennovel.common.activity.basket;

import app.common.BaseActivity;

// 관심과목 상세 웹 화면
public class BasketActivityTab1DetailWeb extends BaseActivity {
}
