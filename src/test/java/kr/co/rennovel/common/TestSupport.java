package kr.co.rennovel.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.NetworkUtil;
import app.model.ConfigResponse;
import app.model.WebRequest;
import app.remote.ResultLoader;
import app.util.CallCodeParser;
import server.StubServer;

// 시험 공용: 스텁 서버, 로그인한 세션, 메인 루퍼 기다리기
public final class TestSupport {
	public static StubServer server;

	public static StubServer startServer() throws Exception {
		if (server == null) server = new StubServer(18480);
		return server.start();
	}

	// 로그인 화면이 남기는 것: 서버 표, 읽어 둔 리소스 묶음 넷, 세션, files/sqlite.db
	public static ConfigResponse login(String id, String pwd) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppInfo info = AppInfo.getInstance();
		info.load(app);
		WebRequest wr = info.getConfig().getWebRequest("univ01");
		info.setConfigResponse(new ConfigResponse());
		String dir = app.getFilesDir().getAbsolutePath() + "/resource/";
		new File(dir).mkdirs();
		try (InputStream in = new URL(NetworkUtil.buildUrl(wr, info.getConfig().version)).openStream()) {
			CallCodeParser.saveStream(in, dir);
		}
		String[] names = { "images", "messages", "config", "sqlite" };
		for (String name : names) {
			CallCodeParser.encryptTo(new File(dir + name + ".xml"), new File(dir + name + "_enc.xml"), wr.token);
		}
		CallCodeParser.loadImages(new FileInputStream(dir + "images_enc.xml"), AppConfig.messageHandler, true);
		CallCodeParser.loadMessages(new FileInputStream(dir + "messages_enc.xml"), AppConfig.texts, true);
		CallCodeParser.loadConfig(new FileInputStream(dir + "config_enc.xml"), AppConfig.actions, true);
		CallCodeParser.loadSqlite(new FileInputStream(dir + "sqlite_enc.xml"), AppConfig.tableConfig, true);
		ConfigResponse r = (ConfigResponse) new ResultLoader(1)
				.download(NetworkUtil.buildUrl(wr, "/login?attribute=login&id=" + id + "&pwd=" + pwd));
		r.serverKey = wr.key;
		r.loggedIn = true;
		info.setConfigResponse(r);
		try (InputStream in = new URL(r.sqliteUrl).openStream()) {
			Files.copy(in, new File(app.getFilesDir(), "sqlite.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return r;
	}

	// 백그라운드 요청이 메인 루퍼에 답을 올릴 때까지 (최대 10초)
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			Thread.sleep(50);
		}
		return false;
	}
}
