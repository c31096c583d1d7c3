// Stand-in for NetFunnel, the traffic gate (waiting queue) in front of the registration server: it asks the
// stub server's gate (/netfunnel?attribute=gate), which admits while fewer sessions than its capacity are
// logged in, and tells the listener on the main thread: onBlocked when the gate refuses, else onPassed
// (an unreachable gate holds nobody: the caller's own request then meets the connection error).
package netfunnel;

import android.os.Handler;
import android.os.Looper;

import app.common.AppInfo;
import app.common.NetworkUtil;
import app.model.Result;
import app.netfunnel.NetFunnelListener;
import app.remote.ResultLoader;

public final class NetFunnel {
	public static void start(NetFunnelListener listener) {
		AppInfo app = AppInfo.getInstance();
		String url = NetworkUtil.buildUrl(app.getConfig().getWebRequest(app.getConfigResponse().serverKey), "/netfunnel?attribute=gate");
		new Thread(() -> {
			Result r = new ResultLoader(1).download(url);
			new Handler(Looper.getMainLooper()).post(r != null && r.code != 200 ? listener::onBlocked : listener::onPassed);
		}).start();
	}
}
