/*
 * Registers a broadcast receiver with the not-exported flag, so other apps cannot send broadcasts
 * to it.
 */
package B;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

// API 33 이상의 리시버 등록: 세션 방송은 앱 안에서만 보내므로 밖에 열지 않는다
public final class ReceiverCompat {

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
