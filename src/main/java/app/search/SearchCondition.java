/*
 * Changeable holder for a single int search value.
 */
package app.search;

// 하위 목록의 조회 조건 (value: 상위 탭)
public final class SearchCondition {
    public int value;
}
