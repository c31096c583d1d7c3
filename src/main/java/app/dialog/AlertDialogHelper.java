/*
 * Builder-style wrapper around a platform alert that fills in its defaults when shown. The OK text
 * falls back to "text_ok" from the message bundle, and to "OK" if that is empty. A cancel button
 * appears only if negative text was set. The dialog cannot be dismissed except by a button, and it
 * is skipped if its Activity context is already finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.AppConfig;

/**
 * 확인/취소 알림. show() 는 어느 스레드에서 불러도 메인 스레드에서 띄우고, listener 는 버튼을
 * 누를 때 읽으므로 show() 뒤에 넣어도 된다. 확인은 1, 취소는 3 을 알린다.
 */
public final class AlertDialogHelper {
	public final Context context;
	public final String title;
	public final String message;
	public String positiveText;
	public String negativeText;
	public DialogListener listener;

	public AlertDialogHelper(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	public static AlertDialogHelper create(Context context, String message) {
		return new AlertDialogHelper(context, null, message);
	}

	public void setPositiveButton(String text) {
		positiveText = text;
	}

	public void setNegativeButton(String text) {
		negativeText = text;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (context instanceof Activity && ((Activity) context).isFinishing()) return;
			String ok = positiveText != null ? positiveText : AppConfig.texts.getText("text_ok");
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
					.setPositiveButton("".equals(ok) ? "OK" : ok, (d, w) -> report(1));
			if (title != null) builder.setTitle(title);
			if (negativeText != null) builder.setNegativeButton(negativeText, (d, w) -> report(3));
			builder.show();
		});
	}

	/**
	 * With no listener set, pressing either button only closes the dialog.
	 */
	private void report(int which) {
		if (listener != null) listener.onDialogResult(which);
	}
}
