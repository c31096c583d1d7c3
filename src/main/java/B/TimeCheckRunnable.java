package B;

import android.os.Handler;

import kr.co.rennovel.common.activity.main.MainActivity;

// 서버 시간 표시와 알림음 주기 작업 (ms 단위)
public final class TimeCheckRunnable implements Runnable {
    public final MainActivity activity;
    public final Handler handler;
    public final long interval, changeGap, soundGap;

    public TimeCheckRunnable(MainActivity activity, Handler handler, long interval, long changeGap, long soundGap) {
        this.activity = activity;
        this.handler = handler;
        this.interval = interval;
        this.changeGap = changeGap;
        this.soundGap = soundGap;
    }

    @Override
    public void run() {
    }
}
