/*
 * Callback that takes the section id chosen on an index bar.
 */
package app.dialog;

// 색인 막대에서 고른 구역으로 목록을 옮긴다
public interface OnSectionSelectListener {
	void scrollToSection(int id);
}
