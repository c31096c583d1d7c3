/*
 * Daemon thread that checks once a second whether the native clock is AppConfig.timeout seconds
 * past the main screen's startNowMs. Once it is, the thread posts to the handler a session timeout
 * broadcast limited to this package. Because every user touch resets startNowMs, the deadline
 * keeps moving forward while the user is active.
 */
package B;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.common.AppConfig;
import kr.co.rennovel.common.activity.main.MainActivity;

// 세션 시간 스레드: 네이티브 시작 시각(startNowMs)부터 AppConfig.timeout 초가 지나면
// 세션 만료 방송(TIMMER, session)을 보낸다. interrupt 로 끝난다.
public final class TimeCheckThread extends Thread {
    public final MainActivity activity;
    public final Handler handler;
    public final int kind;

    public TimeCheckThread(MainActivity activity, Handler handler, int kind) {
        this.activity = activity;
        this.handler = handler;
        this.kind = kind;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (activity.nowmsJNI() - activity.startNowMs < AppConfig.timeout * 1000) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            return;
        }
        handler.post(() -> activity.sendBroadcast(new Intent("android.intent.action.TIMMER", Uri.parse("session:timeout"))
                .setPackage(activity.getPackageName())));
    }
}
