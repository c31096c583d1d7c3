package B;

import android.content.SharedPreferences;

import kr.co.rennovel.common.activity.main.MainActivity;

// 시간 확인 재시도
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
    }
}
