/*
 * Gathers static helpers for flag strings, "@"-separated style specs, lecture row text, drawables,
 * list requests and encrypted resource files, plus the send/download pair that request subclasses
 * build on. The static token is shared state: encryptTo sets it after writing a file, and load
 * uses it to decrypt, so encrypted loads need it set first. Both requestList and load pass their
 * streams to readTags, which turns the attributes of every matching tag into a map.
 */
package app.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Xml;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BiFunction;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.action.ActionHandler;
import app.action.LabelEntry;
import app.action.MessageDispatcher;
import app.action.MessageEntry;
import app.action.MessageHandler;
import app.action.ScreenDispatcher;
import app.action.TextEntry;
import app.common.AppConfig;
import app.common.AppInfo;
import app.common.NetworkUtil;
import app.model.Lecture;
import app.model.Result;
import app.remote.DataListener;

/**
 * Parsing, styling and resource helpers (static), and the base of the XML requests: send runs
 * download off the main thread and hands its Result (null = no answer) to the listener on the
 * main thread.
 */
public abstract class CallCodeParser {

    /** Token of the chosen university: the key of the _enc resource files. */
    public static String token;

    public CallCodeParser(int kind) {
    }

    /**
     * Runs on the worker thread that send starts, so it may block on the network; whatever it
     * returns, null included, is what the listener receives.
     */
    public abstract Result download(String url);

    /**
     * Each call starts its own thread, so overlapping sends run side by side and their listeners
     * may be called in any order.
     */
    public void send(String url, DataListener listener) {
        new Thread(() -> {
            Result result = download(url);
            // Posting to the main looper is what lets listeners touch views and show dialogs.
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
        }).start();
    }

    /**
     * The null namespace reads the attribute by plain name; an absent attribute gives null.
     */
    protected String readString(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    // A missing or non-numeric attribute reads as 0.
    protected int readInt(XmlPullParser parser, String name) {
        try {
            return toInt(readString(parser, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only an absent attribute takes def; an empty value is returned as "".
     */
    protected String readStringOrDefault(XmlPullParser parser, String name, String def) {
        String value = readString(parser, name);
        return value == null ? def : value;
    }

    /**
     * Plain Integer.parseInt with no fallback: null or "12a" throw NumberFormatException, and
     * "0999" gives 999.
     */
    public static int toInt(String s) {
        return Integer.parseInt(s);
    }

    // One flag character per position: getItemAt(1, "NYN") is "Y"; out of range gives "".
    public static String getItemAt(int index, String flags) {
        return flags == null || index < 0 || index >= flags.length() ? "" : flags.substring(index, index + 1);
    }

    /**
     * Case-sensitive: only an uppercase Y counts, so "y", a null flags string or an out-of-range
     * index all give false.
     */
    public static boolean isYesAt(int index, String flags) {
        return "Y".equals(getItemAt(index, flags));
    }

    public static String getToken(String s, int index, String delim) {
        String[] tokens = s.split(Pattern.quote(delim), -1);
        return index < tokens.length ? tokens[index] : "";
    }

    /*
     * Style spec "text@size@color@darkColor@bg@bold@darkBg": size in dp, bold "B", colors
     * "#RRGGBB"; an empty token leaves that style out. The text is passed apart (the menu passes token 0).
     */
    public static SpannableStringBuilder buildSpannable(String spec, String text) {
        // For example, "Menu@14@#000000@#FFFFFF@@B@" gives 14 dp, #000000 and bold here, and
        // #FFFFFF in the dark variant.
        return style(spec, text, getToken(spec, 2, "@"));
    }

    public static SpannableStringBuilder buildDarkSpannable(String spec, String text) {
        return style(spec, text, getToken(spec, 3, "@"));
    }

    // color null keeps the spec's own (light) color.
    public static Spanned applyStyle(String spec, Spanned text, String color) {
        return style(spec, text, color == null ? getToken(spec, 2, "@") : color);
    }

    /**
     * Applies only the size (token 1), bold (token 5) and the color passed in; tokens 4 and 6 are
     * not read here, and each span covers the whole text.
     */
    private static SpannableStringBuilder style(String spec, CharSequence text, String color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int end = sb.length();
        String size = getToken(spec, 1, "@");
        // dip true makes the size dp; a non-numeric size token throws NumberFormatException.
        if (!size.isEmpty()) sb.setSpan(new AbsoluteSizeSpan(toInt(size), true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.parseColor throws IllegalArgumentException for an unknown string, so the color
        // must be empty or a valid color.
        if (!color.isEmpty()) sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ("B".equals(getToken(spec, 5, "@"))) sb.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    // Row text of a lecture: "code name", then the server's HTML contents (professor, time) below.
    public static Spanned formatItem(Lecture lecture) {
        // Code and name are part of the HTML source too, so markup in them is interpreted; for
        // example, "A101 Math<br>Kim" renders as two lines, and empty contents adds no <br>.
        return Html.fromHtml(lecture.lectCdDisp + " " + lecture.lectName + (lecture.contents.isEmpty() ? "" : "<br>" + lecture.contents));
    }

    public static Drawable createStateDrawable(ColorDrawable normal, ColorDrawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry and the empty state set matches
        // everything, so pressed has to be added before normal or it would never be shown.
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    /**
     * The outer-DBMS list of one screen (area "0" core, "1" basket, "2" sugang) from the session's
     * server; params is the selection path (joined with "@"); every row is a map of its attributes.
     * A failed request gives the rows read so far.
     */
    public static List requestList(String query, String tableCode, String area, String[] params) {
        List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        HttpURLConnection c = null;
        try {
            // tableCode, params and query are URL-encoded but area is appended as given; params
            // {"1","3"} become selectParam=1%403.
            StringBuilder path = new StringBuilder("/list?attribute=list&tableCode=").append(encode(tableCode)).append("&area=").append(area);
            if (params != null) path.append("&selectParam=").append(encode(String.join("@", params)));
            if (query != null) path.append("&query=").append(encode(query));
            AppInfo info = AppInfo.getInstance();
            // The base URL comes from the config's web request for the server key of the current
            // config response, so AppInfo must already hold both.
            String url = NetworkUtil.buildUrl(info.getConfig().getWebRequest(info.getConfigResponse().serverKey), path.toString());
            c = (HttpURLConnection) new URL(url).openConnection();
            // The NetworkUtil values are multiplied by 1000 because the connection takes
            // milliseconds.
            c.setReadTimeout(NetworkUtil.readTimeout * 1000);
            c.setConnectTimeout(NetworkUtil.connectTimeout * 1000);
            // Only <row> tags are kept; each map holds that tag's attributes by name.
            readTags(c.getInputStream(), "row", rows);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike; c is still null if no connection was opened.
            if (c != null) c.disconnect();
        }
        return rows;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // The index bar of a list: flag character `level` of "index_bar<tab>_yn" in the screen's table config.
    public static int getFooterVisibility(int tab, int level, String tableCode) {
        // For example, tab 2 and level 1 with index_bar2_yn "NYN" give VISIBLE, while a missing
        // value or one shorter than level + 1 gives GONE.
        return isYesAt(level, AppConfig.tableConfig.getTextByKey("index_bar" + tab + "_yn", tableCode)) ? View.VISIBLE : View.GONE;
    }

    /**
     * Children go first because File.delete does not remove a non-empty directory; listFiles is
     * null for a plain file, which ends the recursion.
     */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteRecursive(child);
        file.delete();
    }

    // Unpacks the resource package (a flat ZIP) into dir.
    public static void saveStream(InputStream in, String dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            // Directory entries are skipped, so every file lands directly in dir under its entry
            // name and replaces any file already there.
            if (entry.isDirectory()) continue;
            try (OutputStream out = new FileOutputStream(new File(dir, entry.getName()))) {
                // transferTo copies only up to the end of the current entry, and the inner try
                // closes each output file before the next entry is read.
                zip.transferTo(out);
            }
        }
    }

    // AES/ECB/PKCS5Padding, key = first 16 bytes of SHA-256(token); keeps token for the loaders.
    public static void encryptTo(File plain, File encrypted, String key) throws IOException, InvalidKeyException {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
        try (InputStream in = new FileInputStream(plain); OutputStream out = new CipherOutputStream(new FileOutputStream(encrypted), cipher)) {
            in.transferTo(out);
        }
        // Set only after the whole file has been written, so a failed encryption leaves the
        // previous token, and later decryption uses the key used here.
        token = key;
    }

    private static Cipher cipher(int mode, String key) throws InvalidKeyException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are hashed and the 32-byte digest is cut to 16 bytes, giving
            // an AES-128 key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
            return cipher;
        } catch (InvalidKeyException e) {
            // Passed on as is because callers declare it; any other GeneralSecurityException, such
            // as a missing algorithm or padding, becomes unchecked below.
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void loadImages(InputStream in, MessageHandler target, boolean encrypted) throws IOException, InvalidKeyException {
        // loadImages and loadMessages build the same key-to-TextEntry map; only the receiving
        // object differs.
        target.target = load(in, encrypted, TextEntry::new);
    }

    public static void loadMessages(InputStream in, MessageDispatcher target, boolean encrypted) throws IOException, InvalidKeyException {
        target.target = load(in, encrypted, TextEntry::new);
    }

    public static void loadConfig(InputStream in, ActionHandler target, boolean encrypted) throws IOException, InvalidKeyException {
        HashMap<String, MessageEntry> config = load(in, encrypted, MessageEntry::new);
        target.target = config;
        // 화면의 웹 여부(searchJSP, basketJSP, sugangJSP)는 AppConfig.pageConfig 로 읽힌다
        AppConfig.pageConfig.clear();
        // Cleared just before, so pageConfig holds only the keys of the config loaded last, each
        // mapped to its entry's text.
        for (Map.Entry<String, MessageEntry> e : config.entrySet()) AppConfig.pageConfig.put(e.getKey(), e.getValue().text);
    }

    public static void loadSqlite(InputStream in, ScreenDispatcher target, boolean encrypted) throws IOException, InvalidKeyException {
        target.target = load(in, encrypted, LabelEntry::new);
    }

    // <items><item key= ko= en=/></items> -> key -> entry(ko, en)
    private static <T> HashMap<String, T> load(InputStream in, boolean encrypted, BiFunction<String, String, T> entry)
            throws IOException, InvalidKeyException {
        // Decrypts with the static token, so encryptTo or an assignment to token must come first;
        // with token still null no cipher can be built.
        if (encrypted) in = new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, token));
        List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        readTags(in, "item", items);
        HashMap<String, T> map = new HashMap<String, T>();
        // A later item with the same key replaces the earlier one, and an item without a key
        // attribute is stored under null.
        for (HashMap<String, String> item : items) map.put(item.get("key"), entry.apply(item.get("ko"), item.get("en")));
        return map;
    }

    // Adds the attributes of every <tag> in the stream to rows, then closes the stream.
    private static void readTags(InputStream in, String tag, List<HashMap<String, String>> rows) throws IOException {
        // The resource wraps the given stream, so it is closed here whether parsing succeeds or
        // fails, and callers cannot reuse it.
        try (InputStream stream = in) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Tags match by name at any depth; end tags, text and other tags are skipped.
                if (event != XmlPullParser.START_TAG || !tag.equals(parser.getName())) continue;
                HashMap<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < parser.getAttributeCount(); i++) row.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                rows.add(row);
            }
        } catch (XmlPullParserException e) {
            // Parser errors are rethrown as IOException so callers deal with a single checked
            // type.
            throw new IOException(e);
        }
    }
}
