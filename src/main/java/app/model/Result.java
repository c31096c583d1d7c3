/*
 * code starts at 0 until it is set, and 0 matches neither 200 nor 999.
 */
package app.model;

/**
 * 서버 응답 공통부: return 태그의 code(200 정상, 999 세션/서버 오류)와 message.
 */
public class Result {
    public int code;
    public String message;

    public String getMessage() {
        return message;
    }

    // return 태그를 다 읽은 뒤 불림; 하위 클래스가 파생 필드를 채운다
    public void finishReturn() {
    }
}
