package B;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

// API 33 이상의 리시버 등록
public final class ReceiverCompat {

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
