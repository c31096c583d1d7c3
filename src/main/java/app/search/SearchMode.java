/*
 * Each mode carries a fixed code from 0 to 3, in declaration order.
 */
package app.search;

// 하위 목록의 검색 모드 (선택한 탭)
public enum SearchMode {
    COURSE(0), MAJOR(1), PROF(2), RETAKE(3);

    public final int code;

    SearchMode(int code) {
        this.code = code;
    }
}
