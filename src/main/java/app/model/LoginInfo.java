/*
 * Plain holder with no checks; every field starts as null.
 */
package app.model;

/**
 * 로그인 요청 한 건: 고른 대학(서버 표의 key)과 아이디/비밀번호. 재시도 때 그대로 다시 보낸다.
 */
public class LoginInfo {
    public String serverKey, id, password;
}
