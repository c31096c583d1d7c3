/*
 * Retry step for the server time check. When run, it calls refreshTimeCheck only if the main
 * screen is not finishing and the "timeRetry" preference is still true, so a retry posted before
 * that flag was cleared does nothing.
 */
package B;

import android.content.SharedPreferences;

import kr.co.rennovel.common.activity.main.MainActivity;

// 시간 확인 재시도: 늦은 응답(timeRetry)이면 서버 시간을 다시 받는다
public final class RetryRunnable implements Runnable {
    public final MainActivity activity;
    public final SharedPreferences pref;
    public final int kind;

    public RetryRunnable(MainActivity activity, SharedPreferences pref, int kind) {
        this.activity = activity;
        this.pref = pref;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && pref.getBoolean("timeRetry", false)) activity.refreshTimeCheck();
    }
}
