/*
 * Single-method callback, shaped like ItemActionListener, for picking a list item.
 */
package app.listener;

// 목록에서 고른 항목 index 와 그 질의 문자열
public interface ItemSelectListener {
	void onItemAction(int index, String name);
}
