/*
 * Holds the login activity for whichever handler receives this object; it has no behaviour of its
 * own.
 */
package login;

import kr.co.rennovel.common.activity.main.LoginActivity;

// 로그인 화면 종료 확인
public final class LoginCallback {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }
}
