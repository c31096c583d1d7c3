/*
 * Holds the login screen together with the request being retried; it has no behaviour of its own.
 */
package app.main;

import app.model.LoginInfo;
import kr.co.rennovel.common.activity.main.LoginActivity;

// 로그인 재시도
public final class LoginRetryListener {
    public final LoginActivity activity;
    public final LoginInfo request;

    public LoginRetryListener(LoginActivity activity, LoginInfo request) {
        this.activity = activity;
        this.request = request;
    }
}
