// Stands in for the university's course-registration server: a loopback HTTP server that works from the plain data
// files beside it (state.txt, catalog.sql, config/messages/images/sqlite.txt). Endpoints: the path's last part and
// `attribute` pick the answer in serve() below (XML for the app's requests, HTML for the jsp_* pages and /find).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer implements HttpHandler {
	public final int port;
	final File dir;
	HttpServer http;
	String[] term, notice;
	byte[] db;
	int gate;
	String dbVersion;
	final Map<String, String> msg = new HashMap<>(), sessions = new HashMap<>(), values = new HashMap<>();
	final Map<String, String[]> users = new HashMap<>(), periods = new HashMap<>();
	final Map<String, Map<String, String>> lectures = new LinkedHashMap<>();
	final List<Map<String, String>> cats = new ArrayList<>();
	final Map<String, Set<String>> basket = new HashMap<>(), sugang = new HashMap<>();

	public StubServer(int port) throws Exception {
		this(port, new File(System.getProperty("stub.dir", "stubs/server")));
	}

	public StubServer(int port, File dir) throws Exception {
		this.port = port;
		this.dir = dir;
		for (String line : lines("state.txt")) {
			String[] f = line.split("\t");
			switch (f[0]) {
			case "term": term = f; break;
			case "user": users.put(f[1], f); break;
			case "basket": set(basket, f[1]).add(f[2]); break;
			case "sugang": set(sugang, f[1]).add(f[2]); break;
			case "period": periods.put(f[1], f); break;
			case "notice": notice = f; break;
			case "gate": gate = Integer.parseInt(f[1]); break;
			case "msg": msg.put(f[1], f[2]); break;
			}
		}
		// sqlite.db: catalog.sql로 만들고, 같은 DB에서 강의와 분류를 읽어 메모리에 둔다
		String sql = new String(Files.readAllBytes(new File(dir, "catalog.sql").toPath()), StandardCharsets.UTF_8);
		CRC32 crc = new CRC32();
		crc.update(sql.getBytes(StandardCharsets.UTF_8));
		dbVersion = Long.toHexString(crc.getValue());
		File tmp = File.createTempFile("stub", ".db");
		tmp.delete();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + tmp.getPath()); Statement st = c.createStatement()) {
			for (String s : sql.split(";\\s*\n"))
				if (!s.replaceAll("(?m)^--.*$", "").trim().isEmpty()) st.executeUpdate(s);
			for (Map<String, String> r : rows(st, "select * from lecture")) lectures.put(r.get("lect_cd") + "@" + r.get("ban"), r);
			cats.addAll(rows(st, "select * from category order by code"));
		}
		db = Files.readAllBytes(tmp.toPath());
		tmp.delete();
	}

	public static void main(String[] a) throws Exception {
		new StubServer(a.length > 0 ? Integer.parseInt(a[0]) : 18480, new File(a.length > 1 ? a[1] : "stubs/server")).start();
	}

	public synchronized StubServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
		return this;
	}

	public synchronized void stop() {
		if (http != null) http.stop(0);
		http = null;
	}

	List<String> lines(String name) throws IOException {
		List<String> out = new ArrayList<>();
		for (String l : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8))
			if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l);
		return out;
	}

	// 리소스 패키지: 텍스트 파일 4개를 XML로 바꿔 ZIP 하나로 (요청마다 지금의 파일로)
	byte[] pack() throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream zo = new ZipOutputStream(bo)) {
			for (String n : new String[] {"config", "messages", "images", "sqlite"}) {
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n");
				for (String line : lines(n + ".txt")) {
					String[] f = line.split("\t");
					sb.append("<item key=\"").append(esc(f[0])).append("\" ko=\"").append(esc(f[1]))
						.append("\" en=\"").append(esc(f[f.length > 2 ? 2 : 1])).append("\"/>\n");
				}
				zo.putNextEntry(new ZipEntry(n + ".xml"));
				zo.write(sb.append("</items>\n").toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		return bo.toByteArray();
	}

	// 리소스 파일이 바뀐 시각 (앱의 resdate 와 같은 꼴, 이 기계의 시간대)
	String changed(String name) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(new File(dir, name).lastModified()));
	}

	static List<Map<String, String>> rows(Statement st, String q) throws Exception {
		List<Map<String, String>> out = new ArrayList<>();
		try (ResultSet rs = st.executeQuery(q)) {
			while (rs.next()) {
				Map<String, String> m = new HashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) m.put(rs.getMetaData().getColumnName(i), rs.getString(i));
				out.add(m);
			}
		}
		return out;
	}

	static Set<String> set(Map<String, Set<String>> m, String id) {
		return m.computeIfAbsent(id, k -> new LinkedHashSet<>());
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	static String now(String fmt) {
		SimpleDateFormat f = new SimpleDateFormat(fmt);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		return f.format(new Date());
	}

	boolean open(String area) {
		String[] p = periods.get(area);
		String n = now("yyyy-MM-dd HH:mm");
		return p != null && n.compareTo(p[2]) >= 0 && n.compareTo(p[3]) <= 0;
	}

	static String ret(int code, String message) {
		return "<return code=\"" + code + "\" message=\"" + esc(message) + "\"/>";
	}

	int left(String param) {
		Map<String, String> l = lectures.get(param);
		int n = Integer.parseInt(l.get("capacity")) - Integer.parseInt(l.get("reg"));
		for (Set<String> s : sugang.values()) if (s.contains(param)) n--;
		return n;
	}

	// 신청/취소/담기/빼기/설정: 사용자 상태를 바꾸고 결과 메시지를 돌려준다
	String[] act(String uid, String a, String param, String value) {
		Set<String> b = set(basket, uid), s = set(sugang, uid);
		boolean ok;
		if (!lectures.containsKey(param)) return new String[] {"300", msg.get("notfound")};
		if (!open(a.startsWith("basket") ? "basket" : "sugang")) return new String[] {"300", msg.get("closed")};
		switch (a) {
		case "apply":
			if (s.contains(param)) return new String[] {"300", msg.get("dup")};
			if (left(param) <= 0) return new String[] {"300", msg.get("full")};
			double c = Double.parseDouble(lectures.get(param).get("credit"));
			for (String p : s) c += Double.parseDouble(lectures.get(p).get("credit"));
			if (c > Double.parseDouble(term[5])) return new String[] {"300", msg.get("credit")};
			ok = s.add(param);
			values.put(uid + "|" + param, value);
			break;
		case "cancel": ok = s.remove(param); values.remove(uid + "|" + param); break;
		case "basketAdd": if (!b.add(param)) return new String[] {"300", msg.get("dup")}; ok = true; break;
		case "basketDel": ok = b.remove(param); break;
		default:
			ok = s.contains(param);
			if (ok) values.put(uid + "|" + param, value);
		}
		return ok ? new String[] {"200", msg.get(a)} : new String[] {"300", msg.get("notreg")};
	}

	List<String> list(String uid, String a, String code) {
		List<String> out = new ArrayList<>();
		if ("basketList".equals(a)) out.addAll(set(basket, uid));
		else if ("sugangList".equals(a)) out.addAll(set(sugang, uid));
		else for (Map.Entry<String, Map<String, String>> e : lectures.entrySet()) {
			Map<String, String> l = e.getValue();
			boolean in = code == null || code.equals(l.get("course")) || code.equals(l.get("major")) || code.equals(l.get("prof_cd")) || code.equals(l.get("retake"));
			if (in && (!"spareList".equals(a) || left(e.getKey()) > 0)) out.add(e.getKey());
		}
		return out;
	}

	// 영역별 버튼: basket 담기/빼기, sugang 신청/취소 (+신청내역의 설정), core 없음(E)
	String[] buttons(String uid, String area, String a, String param) {
		String b1 = "E", b2 = "E";
		if ("basket".equals(area)) b1 = set(basket, uid).contains(param) ? "D" : "B";
		if ("sugang".equals(area)) {
			b1 = set(sugang, uid).contains(param) ? "C" : "A";
			if ("sugangList".equals(a)) b2 = "S";
		}
		return new String[] {b1, b2};
	}

	static final Map<String, String> ACTS = Map.of("A", "apply", "C", "cancel", "B", "basketAdd", "D", "basketDel", "S", "setting");

	String label(String uid, String b, String param) {
		return "E".equals(b) ? "" : msg.get("btn" + b).replace("[VALUE]", values.getOrDefault(uid + "|" + param, "G"));
	}

	String lectureXml(String uid, String area, String a, List<String> params) {
		StringBuilder sb = new StringBuilder("<result>" + ret(200, "") + "<lectures bunban=\"\" displayCount=\"" + params.size() + "\">");
		for (String p : params) {
			Map<String, String> l = lectures.get(p);
			String[] b = buttons(uid, area, a, p);
			String[][] at = {{"lectCd", l.get("lect_cd")}, {"lectCd_disp", l.get("lect_cd") + "-" + l.get("ban")}, {"lectBan", l.get("ban")},
				{"lectName", l.get("name")}, {"credit", l.get("credit")}, {"unitCnt", l.get("unit")}, {"fgColor", l.get("fg")},
				{"bgColor", l.get("bg")}, {"fgColor_dk", l.get("fg_dk")}, {"bgColor_dk", l.get("bg_dk")}, {"message", seats(p)},
				{"contents", l.get("prof") + " " + l.get("time")}, {"upper_name", l.get("name")}, {"skip_subject", ""}, {"lectPlanYN", "N"},
				{"btn_first", b[0]}, {"msg_first", label(uid, b[0], p)}, {"param_first", p}, {"btn_type1", b[0]},
				{"btn_second", b[1]}, {"msg_second", label(uid, b[1], p)}, {"param_second", p}, {"btn_type2", b[1]}};
			sb.append("<lecture");
			for (String[] kv : at) sb.append(' ').append(kv[0]).append("=\"").append(esc(kv[1])).append('"');
			if (l.get("credit2") != null) sb.append(" credit2=\"").append(esc(l.get("credit2"))).append("\" unitCnt2=\"").append(esc(l.get("unit2"))).append('"');
			sb.append("/>");
		}
		return sb.append("</lectures></result>").toString();
	}

	String seats(String p) {
		return msg.get("seats").replace("[CAP]", lectures.get(p).get("capacity")).replace("[LEFT]", "" + left(p));
	}

	static String js(String s) {
		return esc(s.replace("\\", "\\\\").replace("'", "\\'"));
	}

	String page(String title, String body, String onload) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
			+ "</title></head><body" + (onload == null ? "" : " onload=\"window.swit&&swit.onSwitCall(" + onload + ")\"") + "><h3>" + esc(title)
			+ "</h3>" + body + "</body></html>";
	}

	String table(String uid, String area, String a, List<String> params, String key) {
		StringBuilder sb = new StringBuilder("<table border=\"1\">");
		for (String p : params) {
			Map<String, String> l = lectures.get(p);
			sb.append("<tr><td>").append(esc(l.get("lect_cd") + "-" + l.get("ban"))).append("</td><td>").append(esc(l.get("name")))
				.append("</td><td>").append(esc(l.get("prof") + " " + l.get("time"))).append("</td><td>").append(esc(seats(p))).append("</td><td>");
			for (String b : buttons(uid, area, a, p)) if (!"E".equals(b)) sb.append("<a href=\"").append(area).append("?attribute=jsp_action&act=").append(ACTS.get(b))
				.append("&param=").append(esc(p)).append("S".equals(b) ? "&value=" + ("P".equals(values.get(uid + "|" + p)) ? "G" : "P") : "")
				.append("&key=").append(esc(key)).append("\">").append(esc(label(uid, b, p))).append("</a> ");
			sb.append("</td></tr>");
		}
		return sb.append("</table>").toString();
	}

	String tree(int tab, String parent, String area, String key) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (Map<String, String> c : cats) {
			if (!String.valueOf(tab).equals(c.get("tab")) || !parent.equals(c.get("parent"))) continue;
			sb.append("<li>");
			if ("Y".equals(c.get("skip_subject"))) sb.append("<a href=\"").append(area).append("?attribute=jsp_detail&code=")
				.append(esc(c.get("code"))).append("&key=").append(esc(key)).append("\">").append(esc(c.get("name"))).append("</a>");
			else sb.append(esc(c.get("name"))).append("N".equals(c.get("skip_subject")) ? tree(tab, c.get("code"), area, key) : "");
			sb.append("</li>");
		}
		return sb.append("</ul>").toString();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		try {
			serve(x);
		} catch (RuntimeException e) {
			e.printStackTrace();
			x.sendResponseHeaders(500, -1);
		}
		x.close();
	}

	void serve(HttpExchange x) throws IOException {
		Map<String, String> q = query(x.getRequestURI().getRawQuery());
		String path = x.getRequestURI().getPath(), area = path.substring(path.lastIndexOf('/') + 1);
		String a = q.getOrDefault("attribute", ""), key = q.getOrDefault("key", ""), uid = sessions.get(key), code = q.get("code");
		String out = null, type = "text/xml; charset=UTF-8";
		byte[] bin = null;
		if ("resource".equals(area) && "package".equals(a)) {
			bin = pack();
			type = "application/zip";
		} else if ("sqlite".equals(area) && "download".equals(a)) {
			bin = db;
			type = "application/octet-stream";
		} else if ("list".equals(area)) {
			String tc = q.getOrDefault("tableCode", "00"), sp = q.getOrDefault("selectParam", "");
			String parent = tc.charAt(1) == '0' ? "" : sp.substring(sp.lastIndexOf('@') + 1);
			StringBuilder sb = new StringBuilder("<list>");
			for (Map<String, String> c : cats)
				if (c.get("tab").equals(tc.substring(0, 1)) && c.get("level").equals(tc.substring(1, 2)) && parent.equals(c.get("parent")))
					sb.append("<row code=\"").append(esc(c.get("code"))).append("\" code_disp=\"").append(esc(c.get("code"))).append("\" name=\"").append(esc(c.get("name"))).append("\" skip_subject=\"")
						.append(esc(c.get("skip_subject"))).append("\" upper_name=\"").append(esc(c.get("upper_name"))).append("\"/>");
			out = sb.append("</list>").toString();
		} else if ("find".equals(area)) {
			String t = q.getOrDefault("q", "");
			List<String> found = new ArrayList<>();
			for (String p : t.isEmpty() ? Collections.<String>emptyList() : lectures.keySet())
				if (p.contains(t) || lectures.get(p).get("name").contains(t)) found.add(p);
			StringBuilder f = new StringBuilder("<form><input type=\"hidden\" name=\"attribute\" value=\"search\">");
			for (String h : new String[] {"univ", "filler", "device"})
				f.append("<input type=\"hidden\" name=\"").append(h).append("\" value=\"").append(esc(q.get(h))).append("\">");
			f.append("<input name=\"q\" value=\"").append(esc(t)).append("\"><button>").append(esc(msg.get("search"))).append("</button></form>");
			out = page(msg.get("search"), f + table(null, "core", a, found, ""), null);
			type = "text/html; charset=UTF-8";
		} else if ("login".equals(a)) {
			String[] u = users.get(q.get("id"));
			if (u == null || !u[2].equals(q.get("pwd"))) out = ret(100, msg.get("login"));
			else {
				byte[] r = new byte[16];
				new SecureRandom().nextBytes(r);
				String k = "";
				for (byte b : r) k += String.format("%02x", b);
				sessions.put(k, u[1]);
				String base = "http://" + x.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/'));
				out = "<return code=\"200\" message=\"\" id=\"" + esc(u[1]) + "\" year=\"" + term[1] + "\" term=\"" + term[2] + "\" name=\"" + esc(u[3])
					+ "\" key=\"" + k + "\" info=\"" + esc(u[5]) + "\" stdInfo=\"" + esc(u[4]) + "\" main_type=\"" + term[3] + "\" main_hybrid_type=\""
					+ (u.length > 6 ? u[6] : term[4]) + "\" sqlite_info=\"" + dbVersion + "\" sqlite_url=\"" + esc(base + "/sqlite?attribute=download") + "\" config_type=\"" + changed("config.txt")
					+ "\" messages_type=\"" + changed("messages.txt") + "\" sqlite_type=\"" + changed("sqlite.txt") + "\"/>";
			}
		} else if ("time".equals(a)) {
			out = ret(200, now("yyyy-MM-dd HH:mm:ss.SSS"));
		} else if ("gate".equals(a)) {
			// 접속 관문: 이 세션 말고 로그인한 세션이 용량보다 적으면 들인다
			out = sessions.size() - (uid == null ? 0 : 1) < gate ? ret(200, "") : ret(300, "");
		} else if (uid == null && !a.isEmpty()) {
			out = ret(999, msg.get("session"));
			if (a.startsWith("jsp_")) {
				out = page("999", esc(msg.get("session")), "'999','" + js(msg.get("session")) + "'");
				type = "text/html; charset=UTF-8";
			}
		} else if (a.startsWith("jsp_")) {
			type = "text/html; charset=UTF-8";
			String idx = q.getOrDefault("search_idx", "1");
			if ("jsp_topButtonList".equals(a)) {
				String pg = q.getOrDefault("page", "0");
				out = page(msg.get("search"), tree(Integer.parseInt(idx) - 1, "", "2".equals(pg) ? "sugang" : "1".equals(pg) ? "basket" : "core", key), null);
			} else if ("jsp_detail".equals(a)) {
				String t = code;
				for (Map<String, String> c : cats) if (c.get("code").equals(code)) t = c.get("upper_name");
				out = page(t, table(uid, area, "lectures", list(uid, "lectures", code), key), null);
			} else if ("jsp_action".equals(a)) {
				String[] r = act(uid, q.getOrDefault("act", ""), q.getOrDefault("param", ""), q.getOrDefault("value", "G"));
				out = page(r[1], "<a href=\"javascript:history.back()\">&lt;</a>", "'" + r[0] + "','" + js(r[1]) + "'");
			} else if ("jsp_notice".equals(a) || ("jsp_main".equals(a) && "1".equals(idx))) {
				out = page(notice[1], "<p>" + esc(notice[2]) + "</p>", null);
			} else if ("jsp_timetable".equals(a) || "jsp_main".equals(a) && !"2".equals(idx)) {
				String ar = "sugang".equals(area) ? area : "3".equals(idx) ? "basket" : "4".equals(idx) ? "sugang" : "core"; // /sugang: 수강신청 탭2, 탭4
				String la = "jsp_timetable".equals(a) ? "sugangList" : "3".equals(idx) ? "basketList" : "4".equals(idx) ? "sugangList" : "spareList";
				List<String> ps = list(uid, la, null);
				if ("jsp_timetable".equals(a)) ps.sort(Comparator.comparing(p -> "월화수목금토일".indexOf(lectures.get(p).get("time").charAt(0)) + lectures.get(p).get("time")));
				out = page(msg.get("jsp_timetable".equals(a) ? "timetable" : la), table(uid, ar, la, ps, key), null);
			} else if ("jsp_main".equals(a)) {
				out = page(msg.get("search"), tree(0, "", "core", key), null);
			}
		} else if ("logout".equals(a)) {
			sessions.remove(key);
			out = ret(200, msg.get("logout"));
		} else if ("serverCheck".equals(a)) {
			out = ret(200, "");
		} else if ("sugangCheck".equals(a) || "spareCheck".equals(a)) {
			out = open("spareCheck".equals(a) ? "spare" : area) ? ret(200, "") : ret(300, msg.get("closed"));
		} else if (a.endsWith("List") || "lectures".equals(a)) {
			out = lectureXml(uid, area, a, list(uid, a, code));
		} else if (ACTS.containsValue(a)) {
			String[] r = act(uid, a, q.getOrDefault("param", ""), q.getOrDefault("value", "G"));
			out = ret(Integer.parseInt(r[0]), r[1]);
		}
		// 닫기(200)는 200 에 닫히는 화면의 페이지에만: 수강신청 웹 화면(탭3 분류는 page=2), 공지, 수강 찾기
		if (out != null && type.startsWith("text/html") && ("sugang".equals(area) || "notice".equals(area) || "find".equals(area) || "2".equals(q.get("page"))))
			out = out.replace("</body>", "<p><button onclick=\"swit.onSwitCall('200','')\">" + esc(msg.get("close")) + "</button></p></body>");
		if (out != null) bin = out.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(bin == null ? 404 : 200, bin == null ? -1 : bin.length);
		if (bin != null) try (OutputStream os = x.getResponseBody()) {
			os.write(bin);
		}
	}
}
