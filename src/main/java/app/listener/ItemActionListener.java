/*
 * Single-method callback for screens that react to button presses.
 */
package app.listener;

// 버튼 index 와 그 질의 문자열
public interface ItemActionListener {
	void onItemAction(int index, String name);
}
