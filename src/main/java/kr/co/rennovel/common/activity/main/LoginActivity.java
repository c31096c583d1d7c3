/*
 * Runs the sign-in flow: choose a university server from the configured list, enter ID and
 * password, then send the login request. Choices saved in the SaveUserInfo preferences refill the
 * form and set the language on start, and a language change re-runs setupLabels.
 * updateResourceInfo, saveResourceFlag and onResourceReady keep download progress in
 * SaveResourceInfo. onResourceReady fetches a newer lecture database when needed and then starts
 * NetFunnel. loginInfo holds the last accepted attempt, which reconnect and updateResourceInfo
 * reuse.
 */
package kr.co.rennovel.common.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.action.ActionHandler;
import app.action.ScreenDispatcher;
import app.common.AppConfig;
import app.common.AppInfo;
import app.common.BaseActivity;
import app.common.NetworkUtil;
import app.dialog.AlertDialogHelper;
import app.main.LoginRetryListener;
import app.model.ConfigResponse;
import app.model.LoginInfo;
import app.model.WebRequest;
import app.remote.ResultLoader;
import h.LoginResponseListener;
import kr.co.rennovel.common.R;
import login.LoginCallback;
import netfunnel.NetFunnel;

// 로그인 화면: 대학, 아이디/비밀번호(저장 여부), 언어. 통과하면 MainActivity
public class LoginActivity extends BaseActivity {
    // 리소스를 받기 전에도 쓰는 문구 (key, 한국어, 영어): 받은 messages.xml 에 있으면 그쪽이 먼저
    static final String[][] TEXTS = {
        { "login_id", "학번", "Student ID" }, { "login_pwd", "비밀번호", "Password" },
        { "login_save_id", "아이디 저장", "Save ID" }, { "login_save_pwd", "비밀번호 저장", "Save password" },
        { "login_btn", "로그인", "Log in" }, { "text_ok", "확인", "OK" }, { "text_cancel", "취소", "Cancel" },
        { "text_reconnect", "재접속", "Reconnect" }, { "alert_msg_01", "아이디를 입력해 주세요.", "Enter your ID." },
        { "alert_msg_02", "비밀번호를 입력해 주세요.", "Enter your password." },
        { "alert_msg_07", "서버에 연결할 수 없습니다. 다시 연결하시겠습니까?", "Cannot reach the server. Reconnect?" },
        { "alert_msg_15", "앱을 종료하시겠습니까?", "Quit the app?" },
        { "alert_msg_08", "네트워크에 연결되어 있지 않습니다.", "No network connection." } };

    public LoginActivity activity = this;
    /**
     * Set only after an attempt passes the checks in login. reconnect and updateResourceInfo read
     * it, so both need an earlier accepted login call.
     */
    public LoginInfo loginInfo;
    /**
     * Spinner positions are indexes into this list, which is how a selected position becomes a
     * server key.
     */
    public ArrayList<WebRequest> servers;
    public Spinner univSpinner;
    public EditText idText, pwdText;
    public CheckBox saveIdBox, savePwdBox;
    public Button loginButton, findButton;

    /**
     * A downloaded text wins when it is not empty. Otherwise the matching TEXTS row is used:
     * English only for "en", Korean for any other language. Otherwise the result is an empty
     * string. For example, text("login_btn") with language "en" and no downloaded text gives "Log
     * in".
     */
    public static String text(String key) {
        String t = AppConfig.texts.getText(key);
        if (!"".equals(t)) return t;
        for (String[] row : TEXTS) {
            if (row[0].equals(key)) return "en".equals(AppConfig.language) ? row[2] : row[1];
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Read before setupLabels, which builds the spinner from this list.
        servers = AppInfo.getInstance().getConfig().servers;
        univSpinner = findViewById(R.id.univ);
        idText = findViewById(R.id.user_id);
        pwdText = findViewById(R.id.user_pwd);
        saveIdBox = findViewById(R.id.save_id);
        savePwdBox = findViewById(R.id.save_pwd);
        loginButton = findViewById(R.id.login);
        findButton = findViewById(R.id.find);

        SharedPreferences pref = getSharedPreferences("SaveUserInfo", 0);
        // The language is restored before setupLabels, so the first labels already use it. A fresh
        // install gets "ko".
        AppConfig.language = pref.getString("choiceLanguage", "ko");
        setupLabels();
        // Selects the saved university by key. With no match the spinner keeps its current
        // position; with duplicate keys the last match wins.
        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).key.equals(pref.getString("univ", ""))) univSpinner.setSelection(i);
        }
        saveIdBox.setChecked(pref.getBoolean("saveId", false));
        savePwdBox.setChecked(pref.getBoolean("savePwd", false));
        // Saved values are filled in only when their box was checked. login stores empty strings
        // for unchecked boxes anyway.
        if (saveIdBox.isChecked()) idText.setText(pref.getString("id", ""));
        if (savePwdBox.isChecked()) pwdText.setText(pref.getString("pwd", ""));

        RadioGroup language = findViewById(R.id.language);
        // check runs before the listener is attached, so restoring the choice neither rewrites the
        // preference nor rebuilds the labels.
        language.check("en".equals(AppConfig.language) ? R.id.lang_en : R.id.lang_ko);
        language.setOnCheckedChangeListener((group, id) -> {
            AppConfig.language = id == R.id.lang_en ? "en" : "ko";
            // commit writes at once, so the choice survives even if the screen closes right after.
            pref.edit().putString("choiceLanguage", AppConfig.language).commit();
            setupLabels();
        });
        loginButton.setOnClickListener(v -> {
            LoginInfo info = new LoginInfo();
            // The ID is trimmed but the password is taken as typed, so spaces in the password
            // count.
            info.serverKey = servers.get(univSpinner.getSelectedItemPosition()).key;
            info.id = idText.getText().toString().trim();
            info.password = pwdText.getText().toString();
            login(info);
        });
        // 로그인 없이 고른 대학의 수강편람 검색(SugangFindWeb): 대학 key 와 적어 둔 아이디
        findButton.setOnClickListener(v -> startActivity(new Intent(this, SugangFindWeb.class)
                .putExtra("univ", servers.get(univSpinner.getSelectedItemPosition()).key)
                .putExtra("filler", idText.getText().toString().trim())));
    }

    @Override
    public void setupLabels() {
        ArrayList<String> titles = new ArrayList<String>();
        for (WebRequest wr : servers) titles.add("en".equals(AppConfig.language) ? wr.titleEn : wr.titleKo);
        // A new adapter resets the selection, so the position is read before and set again after.
        // Before any adapter exists it is -1 (INVALID_POSITION), which Math.max turns into 0.
        int selected = univSpinner.getSelectedItemPosition();
        univSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, titles));
        univSpinner.setSelection(Math.max(selected, 0));
        idText.setHint(text("login_id"));
        pwdText.setHint(text("login_pwd"));
        saveIdBox.setText(text("login_save_id"));
        savePwdBox.setText(text("login_save_pwd"));
        loginButton.setText(text("login_btn"));
        // The search button title comes from the downloaded config, not from TEXTS.
        findButton.setText(AppInfo.getInstance().getConfig().sugangTitle);
    }

    // 로그인 요청: 빈 아이디/비밀번호는 보내지 않는다. 답은 LoginResponseListener 가 받는다
    public void login(LoginInfo info) {
        // An empty ID is reported before an empty password, so if both are empty only alert_msg_01
        // shows.
        if ("".equals(info.id) || "".equals(info.password)) {
            AlertDialogHelper alert = AlertDialogHelper.create(this, text("".equals(info.id) ? "alert_msg_01" : "alert_msg_02"));
            alert.setPositiveButton(text("text_ok"));
            alert.show();
            return;
        }
        // 연결된 망(wifi, mobile, wimax)이 없으면 알리고, 확인하면 로그인 화면을 닫는다
        if (new ActionHandler(0, this).getNetworkType() > 3) {
            AlertDialogHelper alert = AlertDialogHelper.create(this, text("alert_msg_08"));
            alert.setPositiveButton(text("text_ok"));
            alert.listener = new ActionHandler(10, new LoginCallback(this));
            alert.show();
            return;
        }
        // Stored only after both checks pass, so a rejected attempt leaves the previous loginInfo
        // in place.
        loginInfo = info;
        // Unchecked boxes store empty strings in place of the value, so a stored ID or password
        // never outlives its box.
        boolean saveId = saveIdBox.isChecked(), savePwd = savePwdBox.isChecked();
        getSharedPreferences("SaveUserInfo", 0).edit().putString("univ", info.serverKey)
                .putString("id", saveId ? info.id : "").putString("pwd", savePwd ? info.password : "")
                .putBoolean("saveId", saveId).putBoolean("savePwd", savePwd).commit();
        // 지난 세션의 key 가 붙지 않도록 빈 세션에서 보낸다
        AppInfo.getInstance().setConfigResponse(new ConfigResponse());
        // Looked up after the session was replaced, using the key chosen on the spinner.
        WebRequest wr = AppInfo.getInstance().getConfig().getWebRequest(info.serverKey);
        showLoading();
        // Uri.encode keeps characters such as & or = inside the id and pwd values, so they cannot
        // split the query. The reply goes to LoginResponseListener.
        new ResultLoader(1).send(NetworkUtil.buildUrl(wr, "/login?attribute=login&id=" + Uri.encode(info.id)
                + "&pwd=" + Uri.encode(info.password)), new LoginResponseListener(this));
    }

    // 서버 메시지를 확인한 뒤: 비밀번호를 다시 받는다
    public void retryLogin() {
        // Only the password is cleared; the ID and university stay as they were.
        pwdText.setText("");
        pwdText.requestFocus();
    }

    // 연결 오류 알림의 재접속
    public void reconnect() {
        // Repeats the last accepted attempt. loginInfo is still null if no attempt ever passed the
        // checks.
        login(loginInfo);
    }

    // 리소스 위치와 받은 시각(""은 받는 중: 파일 표시를 지운다). 백그라운드에서도 불린다
    public void updateResourceInfo(String path, String date) {
        // Records which university the resources belong to, together with their path and date.
        SharedPreferences.Editor edit = getSharedPreferences("SaveResourceInfo", 0).edit()
                .putString("resuniv", loginInfo.serverKey).putString("resdate", date).putString("respath", path);
        // An empty date marks a download in progress. The per-file flags config, messages and
        // sqlite are removed and have to be set again through saveResourceFlag.
        if ("".equals(date)) edit.remove("config").remove("messages").remove("sqlite");
        edit.commit();
    }

    // 파일 하나를 암호화해 읽었음, 그 열쇠(대학 token)
    public void saveResourceFlag(boolean done, String name, String token) {
        // One flag per file name. The token is overwritten on every call, so the last caller's
        // token is the one kept.
        getSharedPreferences("SaveResourceInfo", 0).edit().putBoolean(name, done).putString("restoken", token).commit();
    }

    // 리소스가 올라온 뒤: 강의 목록(sqlite_info)이 새것이면 files/sqlite.db 로 받고, 접속 관문(NetFunnel)을
    // 지난다. 통과하면 ActionHandler.onPassed 가 MainActivity 를 연다
    public void onResourceReady() {
        SharedPreferences res = getSharedPreferences("SaveResourceInfo", 0);
        // An empty date with the sqlite flag already set is treated as a finished download. It is
        // stamped with the current time as a yyyyMMddHHmmss string.
        if ("".equals(res.getString("resdate", "")) && res.getBoolean("sqlite", false)) {
            updateResourceInfo(res.getString("respath", ""), new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date()));
        }
        final ConfigResponse session = AppInfo.getInstance().getConfigResponse();
        final SharedPreferences db = getSharedPreferences("SaveSqliteInfo", 0);
        final File file = new File(getFilesDir(), "sqlite.db");
        // Skips the download when the session has no sqliteInfo. It also skips it when the stored
        // database came from the same university with the same sqliteInfo and the file still
        // exists. Anything else fetches a new copy.
        if ("".equals(session.sqliteInfo) || (session.serverKey.equals(db.getString("dbuniv", ""))
                && session.sqliteInfo.equals(db.getString("dbdate", "")) && file.exists())) {
            NetFunnel.start(new ActionHandler(10, this));
            return;
        }
        showLoading();
        // The URL stream blocks on network I/O, so the download runs on its own thread.
        new Thread(() -> {
            try (InputStream in = new URL(session.sqliteUrl).openStream()) {
                // REPLACE_EXISTING overwrites the older file. The dbuniv and dbdate markers are
                // written only after the copy finishes, so a broken copy never gets markers that
                // match the session.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                db.edit().putString("dbuniv", session.serverKey).putString("dbdate", session.sqliteInfo).commit();
                hideLoading();
                NetFunnel.start(new ActionHandler(10, this));
            } catch (IOException e) {
                hideLoading();
                AlertDialogHelper alert = AlertDialogHelper.create(this, text("alert_msg_07"));
                alert.setPositiveButton(text("text_reconnect"));
                alert.setNegativeButton(text("text_cancel"));
                alert.listener = new ScreenDispatcher(10, new LoginRetryListener(this, loginInfo));
                alert.show();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it first asks through an OK/Cancel dialog.
        AlertDialogHelper alert = AlertDialogHelper.create(this, text("alert_msg_15"));
        alert.setPositiveButton(text("text_ok"));
        alert.setNegativeButton(text("text_cancel"));
        alert.listener = new ScreenDispatcher(8, this);
        alert.show();
    }
}
