/*
 * Holds app-wide flags and timeouts and builds request URLs. The key appended to a URL comes from
 * whatever session AppInfo holds when the URL is built, so URLs built before login carry no key.
 */
package app.common;

import app.model.WebRequest;

public final class NetworkUtil {
	public static boolean isDarkTheme = false;
	public static int readTimeout = 30;    // 초
	public static int connectTimeout = 15; // 초

	/**
	 * 대학 기준 주소 + path. 로그인한 세션이 있으면 그 key 를 붙인다:
	 * "/core?attribute=x" 는 "...&key=K", "/a" 는 "...?key=K".
	 */
	public static String buildUrl(WebRequest request, String path) {
		String url = request.getBaseUrl() + path;
		String key = AppInfo.getInstance().getConfigResponse().key;
		if (key != null && !"".equals(key)) {
			url += (path.indexOf('?') < 0 ? "?" : "&") + "key=" + key;
		}
		return url;
	}
}
