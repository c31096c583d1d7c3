/*
 * Runs one of four jobs off the UI thread: a list load for each of three tab screens, or the
 * resource download started from the login screen. The constructor sets kind, and each of
 * onPreExecute, doInBackground and onPostExecute switches on it and casts target and payload to
 * match. For the list kinds, the constructor reads a per-tab flag into status. That flag decides
 * whether a loading view is shown and whether rows come from CallCodeParser.requestList or the
 * activity's local dbHelper; the rows are stored in act.resultList and handed to its adapter. For
 * the download, doInBackground saves the response under the files directory and returns a Boolean.
 * onPostExecute then either encrypts and loads four XML files into the AppConfig tables or wipes
 * everything and reports failure.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.List;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.BaseActivity;
import app.common.NetworkUtil;
import kr.co.rennovel.common.activity.basket.BasketActivityTab1Sub;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Sub;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Sub;
import app.model.WebRequest;
import app.util.CallCodeParser;

public final class BackgroundTask extends AsyncTask<String, Void, Object> {

    /**
     * Selects the branch in every phase: 0 core tab, 1 login download, 2 sugang tab, and the
     * default branches handle 3, the basket tab.
     */
    public final int           kind;
    /**
     * Cast in each phase to the activity type that goes with kind, so it always holds the activity
     * passed to the matching constructor.
     */
    public final BaseActivity  target;
    /**
     * For the list kinds this is "Y" or "N": "Y" loads through CallCodeParser.requestList, anything
     * else uses the local database. For kind 1 it stays null until onPreExecute stores its Toast
     * here, and onPostExecute cancels that Toast.
     */
    public Object               status;
    /**
     * A String for the list kinds, passed as the first argument to requestList or dbHelper.select,
     * and a WebRequest for kind 1.
     */
    public final Serializable  payload;

    /**
     * status starts as "N", so a failed or missing flag lookup falls back to the local database.
     */
    public BackgroundTask(CoreActivityTab1Sub act, String html) {
        this.kind = 0;
        this.target = act;
        this.status = "N";
        this.payload = html;
        try {
            // per-tab Y/N flag: load from the outer DBMS instead of the local database
            String db = AppConfig.tableConfig.getTextByKey("outer_dbms"+act.dbmsKey+"_yn", AppConfig.coreTableCode);
            // One flag character per tab. With flags "NYN" and tabIndex 1, status is "Y". An
            // out-of-range tabIndex throws and keeps "N", and so does a missing entry, which
            // reads as "".
            status = db.substring(act.tabIndex, act.tabIndex+1);
        } catch(Exception e) {}
    }

    public BackgroundTask(SugangActivityTab3Sub act, String html) {
        this.kind = 2;
        this.target = act;
        this.status = "N";
        this.payload = html;
        try {
            String db = AppConfig.tableConfig.getTextByKey("outer_dbms"+act.dbmsKey+"_yn", AppConfig.sugangTableCode);
            status = db.substring(act.tabIndex, act.tabIndex+1);
        } catch(Exception e) {}
    }

    public BackgroundTask(BasketActivityTab1Sub act, String html) {
        this.kind = 3;
        this.target = act;
        this.status = "N";
        this.payload = html;
        try {
            String db = AppConfig.tableConfig.getTextByKey("outer_dbms"+act.dbmsKey+"_yn", AppConfig.basketTableCode);
            status = db.substring(act.tabIndex, act.tabIndex+1);
        } catch(Exception e) {}
    }

    /**
     * No flag lookup here; the WebRequest's token later serves as the encryption key and is saved
     * with the resource flags.
     */
    public BackgroundTask(LoginActivity act, WebRequest wr) {
        this.kind = 1;
        this.target = act;
        this.payload = wr;
    }

    @Override
    public final Object doInBackground(String[] arg) {
        switch (kind) {
            case 0: {
                CoreActivityTab1Sub act = (CoreActivityTab1Sub) target;
                String r = (String) payload;
                // The lookup key is the first character of category plus the tab index, so
                // category "lecture" on tab 2 gives "l2". The local query appends the table code
                // to it, and the remote call passes a per-kind code instead ("0" here, "2" sugang,
                // "1" basket).
                String key = act.category.substring(0,1)+act.tabIndex;
                if ("Y".equals((String) status)) {
                    act.resultList = CallCodeParser.requestList(r, key, "0", act.outerParams);
                } else {
                    // The helper is opened just for this select and closed right after.
                    act.dbHelper.open();
                    act.resultList = act.dbHelper.select(r, key+AppConfig.coreTableCode, act.localParams);
                    act.dbHelper.close();
                }
                // The same list is both stored on the activity and returned, so onPostExecute
                // receives it as result.
                return act.resultList;
            }
            case 1: {
                final LoginActivity act = (LoginActivity) target;
                final WebRequest wr = (WebRequest) payload;
                // The trailing slash lets onPostExecute append plain file names such as images.xml
                // to this path.
                String path = act.getFilesDir().getAbsolutePath()+"/resource/";
                InputStream is = null;
                try {
                    String version = AppInfo.getInstance().getConfig().version;
                    String urlLoc = NetworkUtil.buildUrl(wr, version);
                    File dir = new File(path);
                    // Old resources are removed before the new download, so files from an earlier
                    // run cannot mix with the new ones.
                    if(dir.exists()){
                        CallCodeParser.deleteRecursive(dir);
                    }
                    dir.mkdirs();
                    // The stored resource info is reset to an empty value before any network work
                    // starts.
                    act.updateResourceInfo(path, "");

                    URL url = new URL(urlLoc);
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    is = c.getInputStream();
                    // The response stream and the target directory go to saveStream, which fills
                    // the resource folder.
                    CallCodeParser.saveStream(is, path);
                    // If closing the stream throws, the connection is still disconnected.
                    try { is.close(); c.disconnect(); } catch(IOException ioe) { c.disconnect(); }
                } catch(Exception e) {
                    File dir = new File(path);
                    if(dir.exists()){
                        CallCodeParser.deleteRecursive(dir);
                    }
                    e.printStackTrace();
                    return false;
                } finally {
                    try { if(is != null) is.close(); } catch(Exception e){}
                }
                // true only means the stream was saved; the files are checked when onPostExecute
                // encrypts and loads them.
                return true;
            }
            case 2: {
                SugangActivityTab3Sub act = (SugangActivityTab3Sub) target;
                String r = (String) payload;
                String key = act.category.substring(0,1)+act.tabIndex;
                if ("Y".equals((String) status)) {
                    act.resultList = CallCodeParser.requestList(r, key, "2", act.outerParams);
                } else {
                    act.dbHelper.open();
                    act.resultList = act.dbHelper.select(r, key+AppConfig.sugangTableCode, act.localParams);
                    act.dbHelper.close();
                }
                return act.resultList;
            }
            default: {
                BasketActivityTab1Sub act = (BasketActivityTab1Sub) target;
                String r = (String) payload;
                String key = act.category.substring(0,1)+act.tabIndex;
                if ("Y".equals((String) status)) {
                    act.resultList = CallCodeParser.requestList(r, key, "1", act.outerParams);
                } else {
                    act.dbHelper.open();
                    act.resultList = act.dbHelper.select(r, key+AppConfig.basketTableCode, act.localParams);
                    act.dbHelper.close();
                }
                return act.resultList;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                CoreActivityTab1Sub act = (CoreActivityTab1Sub) target;
                List rs = (List) result;
                // The footer value is worked out from the screen's condition, its tab index and
                // table code, and passed along with the rows to setItems.
                int pos = CallCodeParser.getFooterVisibility(act.condition.value, act.tabIndex, AppConfig.coreTableCode);
                // A one-item result is shown only if keepSingleItem accepts it; empty or multi-item
                // results are always shown. Empty gives loading state 2, otherwise 0. hideLoading
                // runs in every case.
                if (rs.size() != 1 || act.keepSingleItem(rs)) {
                    act.listAdapter.setItems(rs, pos);
                    if (rs.size() <= 0) {
                        act.loadingView.setState(2);
                    } else {
                        act.loadingView.setState(0);
                    }
                }
                act.hideLoading();
                return;
            }
            case 1: {
                final LoginActivity act = (LoginActivity) target;
                final WebRequest wr = (WebRequest) payload;
                // Casts the Boolean returned by case 1 of doInBackground.
                if ((Boolean) result) {
                    // The handler mode is set to 2 before the resources load; the failure branch
                    // sets 1.
                    AppConfig.messageHandler.mode = 2;
                    String path = act.getFilesDir().getAbsolutePath()+"/resource/";
                    try {
                        String images_file = path+"images.xml";
                        String messages_file = path+"messages.xml";
                        String config_file = path+"config.xml";
                        String sqlite_file = path+"sqlite.xml";

                        File dir_img = new File(images_file);
                        File dir_msg = new File(messages_file);
                        File dir_cfg = new File(config_file);
                        File dir_sql = new File(sqlite_file);

                        String images_enc_file = path+"images_enc.xml";
                        String messages_enc_file = path+"messages_enc.xml";
                        String config_enc_file = path+"config_enc.xml";
                        String sqlite_enc_file = path+"sqlite_enc.xml";

                        File dir_img_enc = new File(images_enc_file);
                        File dir_msg_enc = new File(messages_enc_file);
                        File dir_cfg_enc = new File(config_enc_file);
                        File dir_sql_enc = new File(sqlite_enc_file);

                        // The same token is the key for all four encrypted files and is also
                        // stored with each resource flag below.
                        String key = wr.token;
                        // Each plain XML file is written to its _enc counterpart before anything
                        // is read back.
                        CallCodeParser.encryptTo(dir_img, dir_img_enc, key);
                        CallCodeParser.encryptTo(dir_msg, dir_msg_enc, key);
                        CallCodeParser.encryptTo(dir_cfg, dir_cfg_enc, key);
                        CallCodeParser.encryptTo(dir_sql, dir_sql_enc, key);

                        FileInputStream fis_img_enc = new FileInputStream(dir_img_enc);
                        FileInputStream fis_msg_enc = new FileInputStream(dir_msg_enc);
                        FileInputStream fis_cfg_enc = new FileInputStream(dir_cfg_enc);
                        FileInputStream fis_sql_enc = new FileInputStream(dir_sql_enc);

                        // Each loader reads the encrypted copy and fills its AppConfig table:
                        // images into messageHandler, messages into texts, config into actions and
                        // sqlite into tableConfig.
                        CallCodeParser.loadImages(fis_img_enc, AppConfig.messageHandler, true);
                        CallCodeParser.loadMessages(fis_msg_enc, AppConfig.texts, true);
                        CallCodeParser.loadConfig(fis_cfg_enc, AppConfig.actions, true);
                        CallCodeParser.loadSqlite(fis_sql_enc, AppConfig.tableConfig, true);

                        // Only the _enc files stay on disk. An exception anywhere above skips this
                        // deletion and the flags below and takes the failed-download path.
                        if (dir_img.exists()) {
                            dir_img.delete();
                        }
                        if (dir_msg.exists()) {
                            dir_msg.delete();
                        }
                        if (dir_cfg.exists()) {
                            dir_cfg.delete();
                        }
                        if (dir_sql.exists()) {
                            dir_sql.delete();
                        }
                        // Flags are saved for config, messages and sqlite only; images gets none.
                        act.saveResourceFlag(true, "config", wr.token);
                        act.saveResourceFlag(true, "messages", wr.token);
                        act.saveResourceFlag(true, "sqlite", wr.token);
                    } catch (IOException | InvalidKeyException e) {
                        // Re-entering with false runs the failure branch: mode 1, resource folder
                        // deleted, stored info cleared, start Toast cancelled, failure Toast
                        // shown.
                        onPostExecute(false);
                        return;
                    }
                    // Reached only when the block above finished. The start Toast is cancelled and
                    // onResourceReady fires.
                    ((Toast)status).cancel();
                    act.onResourceReady();
                } else {
                    AppConfig.messageHandler.mode = 1;
                    // No plain or half-written resource files stay on disk.
                    CallCodeParser.deleteRecursive(new File(act.getFilesDir(), "resource"));
                    // The two saved resource keys are cleared, because putString with null removes
                    // a key.
                    SharedPreferences preferences = act.getSharedPreferences("SaveResourceInfo", Activity.MODE_PRIVATE);
                    if(preferences!=null){
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("resuniv", null);
                        editor.putString("resdate", null);
                        editor.commit();
                    }

                    ((Toast)status).cancel();
                    // Shown after the start Toast is cancelled, so the failure message does not
                    // wait behind it.
                    Toast.makeText(act.context, "대학 정보 다운에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                // Same as case 0, using the sugang table code for the footer lookup.
                SugangActivityTab3Sub act = (SugangActivityTab3Sub) target;
                List rs = (List) result;
                int pos = CallCodeParser.getFooterVisibility(act.condition.value, act.tabIndex, AppConfig.sugangTableCode);
                if (rs.size() != 1 || act.keepSingleItem(rs)) {
                    act.listAdapter.setItems(rs, pos);
                    if (rs.size() <= 0) {
                        act.loadingView.setState(2);
                    } else {
                        act.loadingView.setState(0);
                    }
                }
                act.hideLoading();
                return;
            }
            default: {
                // Same as case 0, using the basket table code for the footer lookup.
                BasketActivityTab1Sub act = (BasketActivityTab1Sub) target;
                List rs = (List) result;
                int pos = CallCodeParser.getFooterVisibility(act.condition.value, act.tabIndex, AppConfig.basketTableCode);
                if (rs.size() != 1 || act.keepSingleItem(rs)) {
                    act.listAdapter.setItems(rs, pos);
                    if (rs.size() <= 0) {
                        act.loadingView.setState(2);
                    } else {
                        act.loadingView.setState(0);
                    }
                }
                act.hideLoading();
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (kind) {
            case 0: {
                if ("Y".equals((String) status)) {
                    ((CoreActivityTab1Sub) target).showLoading();
                }
                return;
            }
            case 1: {
                final LoginActivity act = (LoginActivity) target;
                Toast toast = Toast.makeText(act.context, "대학 정보 다운을 시작합니다.", Toast.LENGTH_SHORT);
                // The Toast is kept in status before it is shown, so onPostExecute can cancel it
                // on either outcome.
                status = toast;
                toast.show();
                return;
            }
            case 2: {
                if ("Y".equals((String) status)) {
                    ((SugangActivityTab3Sub) target).showLoading();
                }
                return;
            }
            default: {
                if ("Y".equals((String) status)) {
                    ((BasketActivityTab1Sub) target).showLoading();
                }
                return;
            }
        }
    }
}
