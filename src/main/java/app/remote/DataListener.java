/*
 * Single-method reply callback; implementers must handle a null result.
 */
package app.remote;

import app.model.Result;

/**
 * 요청 결과를 메인 스레드에서 받는다. result 가 null 이면 응답이 없었던 것(연결 오류).
 */
public interface DataListener {
    void onResult(Result result);
}
