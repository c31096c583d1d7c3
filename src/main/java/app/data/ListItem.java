/*
 * Timetable list entry holding only its display name.
 */
package app.data;

// 시간표 목록 항목
public final class ListItem {
    public String name;
}
