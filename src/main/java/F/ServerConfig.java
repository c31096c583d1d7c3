/*
 * Builds the university server table from the bundled servers.xml asset. Each "server" start tag
 * becomes a WebRequest; missing attributes read as empty strings, and serverUrl is set to the
 * app's server_url string. The first row with a non-empty sugangSearchUrl sets the course search
 * title and its full URL. getWebRequest then finds a row by key.
 */
package F;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.model.WebRequest;
import kr.co.rennovel.common.R;

/**
 * 서버 표: assets/servers.xml 의 대학 목록(로그인 화면의 줄). 기준 주소는 설정 server_url.
 * 수강 찾기 화면은 표 전체에 하나로, 처음 그것을 지정한 줄을 따른다.
 */
public final class ServerConfig {
	public final ArrayList<WebRequest> servers = new ArrayList<WebRequest>();
	public String sugangTitle = "";
	public String sugangSearchUrl = "";
	public String version = "/resource?attribute=package";

	public ServerConfig(Context context) {
		String serverUrl = context.getString(R.string.server_url);
		try (InputStream in = context.getAssets().open("servers.xml")) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, "UTF-8");
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e != XmlPullParser.START_TAG || !"server".equals(p.getName())) continue;
				WebRequest wr = new WebRequest();
				wr.key = attr(p, "key");
				wr.titleKo = attr(p, "titleKo");
				wr.titleEn = attr(p, "titleEn");
				wr.headerImage = attr(p, "headerImage");
				wr.path = attr(p, "path");
				wr.token = attr(p, "token");
				wr.lastRowFlag = attr(p, "lastRowFlag");
				wr.serverUrl = serverUrl;
				servers.add(wr);
				if ("".equals(sugangSearchUrl) && !"".equals(attr(p, "sugangSearchUrl"))) {
					sugangTitle = attr(p, "sugangTitle");
					// The full URL is that row's base URL followed by the attribute, that is
					// server_url + path + sugangSearchUrl.
					sugangSearchUrl = wr.getBaseUrl() + attr(p, "sugangSearchUrl");
				}
			}
		} catch (Exception e) {
			// A read or parse failure is only logged. Rows added before the failure stay, so the
			// table can be partial or empty.
			e.printStackTrace();
		}
	}

	private static String attr(XmlPullParser p, String name) {
		String v = p.getAttributeValue(null, name);
		return v == null ? "" : v;
	}

	// 대학 key 의 줄, 없으면 null
	public WebRequest getWebRequest(String key) {
		for (WebRequest wr : servers) {
			if (wr.key.equals(key)) return wr;
		}
		return null;
	}
}
