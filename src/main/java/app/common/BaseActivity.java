/*
 * Base screen for the app. Before subclass code runs it makes sure the server table is loaded and
 * the saved theme flag is read, and it fills labels once creation is done. On every touch it
 * restarts the session countdown by copying the native clock into
 * MainActivity.instance.startNowMs. It also owns one progress dialog that cannot be cancelled, is
 * shown and hidden on the UI thread and is dismissed on destroy.
 */
package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import kr.co.rennovel.common.activity.main.MainActivity;

/**
 * 모든 화면의 바탕: 서버 표와 테마를 올리고, 화면의 onCreate 가 끝나면 setupLabels 로 문구를 채운다.
 */
public class BaseActivity extends Activity {
	public Context context = this;
	public ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInfo.getInstance().load(getApplicationContext());
		NetworkUtil.isDarkTheme = getSharedPreferences("SaveUserInfo", 0).getBoolean("theme", false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setupLabels();
	}

	// 화면 문구(다국어)를 채운다
	public void setupLabels() {
	}

	// 사용자가 화면을 만질 때마다 불린다: 세션 시간(메인의 TimeCheckThread)을 다시 센다
	public void onSessionReset() {
		MainActivity main = MainActivity.instance;
		if (main != null) main.startNowMs = main.nowmsJNI();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		onSessionReset();
	}

	// 어느 스레드에서 불러도 된다
	public void showLoading() {
		runOnUiThread(() -> {
			if (loading == null) {
				loading = new ProgressDialog(this);
				loading.setCancelable(false);
			}
			// A screen that is finishing skips show(), because its window is closing.
			if (!isFinishing()) loading.show();
		});
	}

	public void hideLoading() {
		runOnUiThread(() -> {
			if (loading != null && loading.isShowing()) loading.dismiss();
		});
	}

	@Override
	protected void onDestroy() {
		if (loading != null) loading.dismiss();
		super.onDestroy();
	}
}
