package kr.co.rennovel.common.activity.main;

import app.common.BaseActivity;
import app.model.LoginInfo;

// 로그인 화면
public class LoginActivity extends BaseActivity {
    public LoginActivity activity = this;
    public LoginInfo loginInfo;

    public void login(LoginInfo info) {
    }

    public void retryLogin() {
    }

    public void reconnect() {
    }

    public void updateResourceInfo(String path, String date) {
    }

    public void saveResourceFlag(boolean done, String name, String token) {
    }

    public void onResourceReady() {
    }
}
