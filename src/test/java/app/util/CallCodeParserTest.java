/*
 * Exercises the resource and request utilities end to end against local servers. The first test
 * downloads the resource package from the stub, encrypts and reloads its config, queries an
 * external list, then sends an asynchronous request. The second test checks that HTTP replies cut
 * off midway produce null. answerOnce supplies a throwaway single-reply server for those cases.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        // The stub listens on a fixed port, so this test needs 18480 to be free.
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
            // config.xml comes from the unpacked package; encrypting it with token01 and loading
            // with the true flag checks that the encrypted form reads back to the expected value.
            CallCodeParser.encryptTo(new File(dir, "config.xml"), enc, "token01");
            CallCodeParser.loadConfig(new FileInputStream(enc), AppConfig.actions, true);
            assertEquals("01234", AppConfig.actions.getMessage("mainSeq0"));

            AppInfo info = AppInfo.getInstance();
            info.config = new ServerConfig(RuntimeEnvironment.getApplication());
            // Registers wr and selects it by key, so requestList can find the server without an
            // address argument.
            info.config.servers.add(wr);
            info.getConfigResponse().serverKey = "univ01";
            List<Map<String, String>> rows = CallCodeParser.requestList(null, "11", "0", new String[] { "E" });
            assertEquals(2, rows.size());
            assertEquals("E1", rows.get(0).get("code"));
            CallCodeParser.deleteRecursive(dir);

            // A one-slot array lets the lambda store the reply, since captured locals must be
            // effectively final.
            Result[] got = new Result[1];
            new ResultLoader(0).send(NetworkUtil.buildUrl(wr, "/login?attribute=time"), r -> got[0] = r);
            // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each time so
            // a reply posted to the main thread is delivered.
            for (int i = 0; i < 100 && got[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(200, got[0].code);
        } finally {
            // Stops the stub even when an assertion fails, freeing the port for other tests.
            stub.stop();
        }
    }

    // 끝까지 오지 않은 답은 결과가 없다(부른 화면은 재접속을 묻는다): 잘린 강의 XML, 읽는 도중 끊긴 로그인 답
    @Test
    public void cutOffAnswerIsNoResult() throws Exception {
        // Connection close after a partial XML body: the reader hits end of stream inside an
        // unfinished element.
        assertNull(new ResultLoader(0).download(answerOnce("Connection: close\r\n\r\n<lectures><lecture lectCd=\"CSE101\"/><lec")));
        // Chunked body: the first chunk holds its stated 9 bytes, then a chunk announced as 0x40
        // (64) bytes delivers far fewer before the socket closes.
        assertNull(new ResultLoader(1).download(answerOnce("Transfer-Encoding: chunked\r\n\r\n9\r\n<return i\r\n40\r\nd=\"20250001\"")));
    }

    // 요청 하나에 HTTP 200 과 rest 를 보내고 연결을 닫는 서버
    static String answerOnce(String rest) throws Exception {
        // Port 0 asks the system for a free port. The socket is already listening when the URL is
        // returned, so a client can connect before the thread accepts.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // Try-with-resources closes both sockets right after writing, which is what ends each
            // reply early.
            try (ServerSocket s = server; Socket c = s.accept()) {
                // Reads the request once, up to 4096 bytes, without parsing it; the reply does not
                // depend on it.
                c.getInputStream().read(new byte[4096]);
                // Only the status line is fixed; rest supplies the headers, the blank line and the
                // body.
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + rest).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }
}
