// Stand-in for NetFunnel, the traffic gate (waiting queue) in front of the registration server:
// it never queues nor blocks, it lets every caller pass at once (onPassed on the main thread).
package netfunnel;

import android.os.Handler;
import android.os.Looper;

import app.netfunnel.NetFunnelListener;

public final class NetFunnel {
	public static void start(NetFunnelListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onPassed);
	}
}
