package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import F.ServerConfig;
import app.common.AppConfig;
import app.common.AppInfo;
import app.common.NetworkUtil;
import app.model.Result;
import app.model.WebRequest;
import app.remote.ResultLoader;
import server.StubServer;

// 리소스 패키지(내려받기, 풀기, 암호화, 읽기), 외부 db 목록, 비동기 요청(send)을 스텁 서버로
@RunWith(RobolectricTestRunner.class)
public class CallCodeParserTest {
    @Test
    public void loadsResourcePackageAndList() throws Exception {
        StubServer stub = new StubServer(18480).start();
        try {
            WebRequest wr = new WebRequest();
            wr.key = "univ01";
            wr.serverUrl = "http://127.0.0.1:18480";
            wr.path = "/univ01";
            File dir = Files.createTempDirectory("res").toFile();
            try (InputStream in = new URL(NetworkUtil.buildUrl(wr, "/resource?attribute=package")).openStream()) {
                CallCodeParser.saveStream(in, dir.getPath());
            }
            File enc = new File(dir, "config_enc.xml");
            CallCodeParser.encryptTo(new File(dir, "config.xml"), enc, "token01");
            CallCodeParser.loadConfig(new FileInputStream(enc), AppConfig.actions, true);
            assertEquals("01234", AppConfig.actions.getMessage("mainSeq0"));

            AppInfo info = AppInfo.getInstance();
            info.config = new ServerConfig(RuntimeEnvironment.getApplication());
            info.config.servers.add(wr);
            info.getConfigResponse().serverKey = "univ01";
            List<Map<String, String>> rows = CallCodeParser.requestList(null, "11", "0", new String[] { "E" });
            assertEquals(2, rows.size());
            assertEquals("E1", rows.get(0).get("code"));
            CallCodeParser.deleteRecursive(dir);

            Result[] got = new Result[1];
            new ResultLoader(0).send(NetworkUtil.buildUrl(wr, "/login?attribute=time"), r -> got[0] = r);
            for (int i = 0; i < 100 && got[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(200, got[0].code);
        } finally {
            stub.stop();
        }
    }
}
