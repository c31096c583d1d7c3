/*
 * Handles the server's answer to a login request sent from LoginActivity and decides what the app
 * does next. A missing result offers a reconnect dialog, and a code other than 200 shows the
 * server's own message. A 200 result is completed and stored as the app-wide session through
 * AppInfo. The encrypted resource files saved earlier are then read back from the path kept in the
 * SaveResourceInfo preferences, or, if they are stale or unreadable, a BackgroundTask downloads
 * them again.
 */
package h;

import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;

import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.common.AppInfo;
import app.dialog.AlertDialogHelper;
import app.model.ConfigResponse;
import app.model.Result;
import app.model.WebRequest;
import app.remote.DataListener;
import app.ui.BackgroundTask;
import app.util.CallCodeParser;
import kr.co.rennovel.common.activity.main.LoginActivity;

// 로그인 요청의 응답 처리
public final class LoginResponseListener implements DataListener {
    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        // The loading indicator is hidden before any branch, so it never stays up behind the
        // dialogs below or the next screen.
        activity.hideLoading();
        if (result == null) {
            //연결오류
            AlertDialogHelper alert = AlertDialogHelper.create(activity, LoginActivity.text("alert_msg_07"));
            alert.setPositiveButton(LoginActivity.text("text_reconnect"));
            alert.setNegativeButton(LoginActivity.text("text_cancel"));
            alert.listener = new ScreenDispatcher(9, this);
            alert.show();
            return;
        }
        if (result.code != 200) {
            // 서버 메시지: 서버 오류(999)는 어느 단추로든 다시 로그인, 그 밖(아이디/비밀번호 오류 등)은 비밀번호를 다시 받는다
            AlertDialogHelper alert = AlertDialogHelper.create(activity, result.getMessage());
            alert.setPositiveButton(LoginActivity.text("text_ok"));
            alert.listener = result.code == 999 ? new MessageDispatcher(8, this) : new MessageDispatcher(7, activity);
            alert.show();
            return;
        }
        // A 200 result is treated as a ConfigResponse. It gets the server key from the login form
        // before it is stored, because CoreActivity.url and the WebRequest lookup below both read
        // serverKey from the stored response.
        ConfigResponse session = (ConfigResponse) result;
        session.serverKey = activity.loginInfo.serverKey;
        session.loggedIn = true;
        AppInfo.getInstance().setConfigResponse(session);
        WebRequest wr = AppInfo.getInstance().getConfig().getWebRequest(session.serverKey);
        // 이 대학의 리소스를 받아 둔 것이 있으면 읽고, 없거나 다른 대학 것이거나 서버의 config/messages/sqlite 가
        // 받은 시각(resdate)보다 뒤에 바뀌었으면 내려받는다
        SharedPreferences res = activity.getSharedPreferences("SaveResourceInfo", 0);
        String date = res.getString("resdate", "");
        // All three server values are compared with resdate as plain strings, so each must sort at
        // or before it. An empty resdate or a different stored university key always leads to a
        // download.
        if (wr.key.equals(res.getString("resuniv", null)) && !"".equals(date) && session.configType.compareTo(date) <= 0
                && session.messagesType.compareTo(date) <= 0 && session.sqliteType.compareTo(date) <= 0) {
            String path = res.getString("respath", "");
            // The token saved with the files is used, and wr.token only when none was saved.
            CallCodeParser.token = res.getString("restoken", wr.token);
            try {
                CallCodeParser.loadImages(new FileInputStream(path + "images_enc.xml"), AppConfig.messageHandler, true);
                CallCodeParser.loadMessages(new FileInputStream(path + "messages_enc.xml"), AppConfig.texts, true);
                CallCodeParser.loadConfig(new FileInputStream(path + "config_enc.xml"), AppConfig.actions, true);
                CallCodeParser.loadSqlite(new FileInputStream(path + "sqlite_enc.xml"), AppConfig.tableConfig, true);
                // Reached only after all four files loaded without an exception.
                AppConfig.messageHandler.mode = 2;
                activity.onResourceReady();
                return;
            } catch (IOException | InvalidKeyException e) {
                // Any read or key failure falls through to the download below. Tables already
                // filled by earlier loads in this try are not cleared first.
                e.printStackTrace();
            }
        }
        // Reached both when the saved files don't match the server and when reading them failed.
        new BackgroundTask(activity, wr).execute();
    }
}
