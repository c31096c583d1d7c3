/*
 * Singleton, created on first use, that holds the server table, the current session reply and
 * client info. load fills the table and user agent only on its first call, so every screen's
 * onCreate can call it. Before login, configResponse is a blank ConfigResponse, and
 * setConfigResponse later replaces it with the login reply.
 */
package app.common;

import android.content.Context;

import F.ServerConfig;
import app.model.ConfigResponse;

/**
 * 앱 하나에 하나: 서버 표, 로그인한 세션(로그인 전에는 빈 세션), 클라이언트 정보.
 */
public final class AppInfo {
	public static final class ClientInfo {
		public String userAgent = "";
	}

	private static AppInfo instance;

	public ConfigResponse configResponse = new ConfigResponse();
	public ServerConfig config;
	public final ClientInfo clientInfo = new ClientInfo();

	public static synchronized AppInfo getInstance() {
		if (instance == null) instance = new AppInfo();
		return instance;
	}

	// 서버 표는 처음 한 번만 읽는다
	public synchronized void load(Context context) {
		if (config != null) return;
		config = new ServerConfig(context);
		clientInfo.userAgent = context.getPackageName();
	}

	public ConfigResponse getConfigResponse() {
		return configResponse;
	}

	// 로그인 응답을 세션으로 둔다
	public void setConfigResponse(ConfigResponse response) {
		configResponse = response;
	}

	public ServerConfig getConfig() {
		return config;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}
}
