/*
 * Single callback to which a dialog button reports its result code.
 */
package app.dialog;

// 알림 버튼 결과: 1 확인, 3 취소
public interface DialogListener {
	void onDialogResult(int which);
}
