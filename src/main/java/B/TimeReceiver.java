/*
 * Receiver for the session timeout broadcast. On any intent it receives, it at once confirms a
 * ScreenDispatcher built with 12 and a ServerCheckListener for the main screen.
 */
package B;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.action.ScreenDispatcher;
import app.main.ServerCheckListener;
import kr.co.rennovel.common.activity.main.MainActivity;

// 세션 타이머 방송 수신: 세션을 끝내고 로그인 화면으로
public final class TimeReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public TimeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ScreenDispatcher(12, new ServerCheckListener(activity)).onDialogResult(1);
    }
}
