package B;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.rennovel.common.activity.main.MainActivity;

// 세션 타이머 방송 수신
public final class TimeReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public TimeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
