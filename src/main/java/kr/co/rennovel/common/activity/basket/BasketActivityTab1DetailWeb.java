package kr.co.rennovel.common.activity.basket;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.common.BaseActivity;
import app.dialog.AlertDialogHelper;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivity;

// 관심과목 상세 웹 화면: 서버의 강의 목록 페이지 (담기/빼기 링크), 페이지의 swit.onSwitCall 은 이 화면이 받는다
public class BasketActivityTab1DetailWeb extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_list);
        CoreActivity.header(this, getIntent().getStringExtra("upperName"), getIntent().getStringExtra("homeBtnYN"));
        CoreActivity.web(findViewById(R.id.webview), this, "/basket?attribute=jsp_detail&code=" + getIntent().getStringExtra("CODE"));
    }

    // 메시지 없는 200 은 닫기, 999 는 메시지 뒤 로그인, 그 밖에는 메시지만
    @JavascriptInterface
    public void onSwitCall(String code, String message) {
        if (TextUtils.isEmpty(message) && CallCodeParser.toInt(code) == 200) {
            runOnUiThread(this::finish);
            return;
        }
        AlertDialogHelper d = AlertDialogHelper.create(this, message);
        if (CallCodeParser.toInt(code) == 999) d.listener = BasketActivityTab1Detail.login(this);
        d.show();
    }
}
