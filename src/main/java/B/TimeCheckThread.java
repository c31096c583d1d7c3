package B;

import android.os.Handler;

import kr.co.rennovel.common.activity.main.MainActivity;

// 메인 화면의 시간 표시 스레드 (interrupt 로 종료)
public final class TimeCheckThread extends Thread {
    public final MainActivity activity;
    public final Handler handler;
    public final int kind;

    public TimeCheckThread(MainActivity activity, Handler handler, int kind) {
        this.activity = activity;
        this.handler = handler;
        this.kind = kind;
    }
}
