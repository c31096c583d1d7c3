/*
 * Builds the app's main screen and runs its menu and server-time check. onCreate reads colours,
 * texts and flags from AppConfig.actions and the stored "SaveUserInfo" preferences, sets up the
 * header, the notice text and the menu list, then sends a server check, registers TimeReceiver and
 * starts TimeCheckThread. The time check is a loop: refreshTimeCheck sends a request,
 * TimeCheckListener answers through checkElapsedTime, and that either schedules TimeCheckRunnable
 * or a RetryRunnable, which goes back to refreshTimeCheck. startMenuAction turns a menu number
 * into a hybrid screen, the notice screen or a server check request, and onDestroy stops the
 * receiver, thread and sound player created along the way.
 */
package kr.co.rennovel.common.activity.main;

import app.ui.ItemClickHandler;

import app.main.ServerCheckListener;
import app.main.MenuClickListener;
import B.ReceiverCompat;
import B.RetryRunnable;
import B.SoundCompletionListener;
import B.SoundPreparedListener;
import B.TimeCheckListener;
import B.TimeCheckRunnable;
import B.TimeCheckThread;
import B.TimeReceiver;

import app.util.CallCodeParser;

import app.model.ConfigResponse;
import F.ServerConfig;
import app.model.WebRequest;

import app.remote.ResultLoader;

import app.ui.adapter.CourseListAdapter;

import L.ImageConfig;

import app.action.ActionHandler;

import app.dialog.AlertDialogHelper;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import kr.co.rennovel.common.activity.core.MainHybridActivity;
import kr.co.rennovel.common.activity.notice.NoticeActivity;
import kr.co.rennovel.common.view.HeaderView;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.BaseActivity;
import app.common.NetworkUtil;

public class MainActivity extends BaseActivity {
	
	public ListView listView;
	public CourseListAdapter menuAdapter;
	public HeaderView headerView;
	public TimeReceiver timeReceiver = null;
	/**
	 * Static, so it outlives the activity it points to until it is reassigned.
	 */
	public static BaseActivity baseActivity;
	/**
	 * Set to the current activity during onCreate; each new MainActivity replaces it.
	 */
	public static MainActivity instance;
	/**
	 * Native clock reading taken at the end of onCreate, after the receiver is registered.
	 */
	public long startNowMs = 0;
	public TimeCheckThread timeCheckThread = null;
	public TextView timeCheckView;
	public String timeCheckString;
	/**
	 * Created only when timeCheck_useYN is "Y"; otherwise they stay null.
	 */
	public SimpleDateFormat dateFormat, dateFormatMillis, timeOnlyFormat;

	/**
	 * Created on the first successful time check and released in onDestroy.
	 */
	public MediaPlayer soundPlayer;
	public long lastTimeMillis = 0;

	/**
	 * Read from the "theme" preference in onCreate and compared with NetworkUtil.isDarkTheme in
	 * onRestart.
	 */
	public boolean themeDark = false;

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		WebRequest selVo = AppInfo.getInstance().getConfig()
				.getWebRequest(AppInfo.getInstance().getConfigResponse().serverKey);
		
		// Everything is allowed on this thread; the header image below is fetched on a thread of
		// its own.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		View contentView = getLayoutInflater().inflate(2131361843, null);
		String mainColor = AppConfig.actions.getMessage("bgcolor_main");
		// The page background follows NetworkUtil.isDarkTheme, while later colour choices follow
		// the stored themeDark flag.
		if(NetworkUtil.isDarkTheme){
			mainColor = AppConfig.actions.getMessage("bgcolor_main_dk");
		}
		contentView.setBackgroundColor(Color.parseColor(mainColor));
		
		setContentView(contentView);

		SharedPreferences pref = getSharedPreferences("SaveUserInfo", 0);
		if(null != pref){

			// Both settings are minutes turned into seconds: a max_timeout of "30" gives 1800.
			long timeTm = Long.parseLong(AppConfig.actions.getMessage("max_timeout"))*60;
			long timeOutL = Long.parseLong(AppConfig.actions.getMessage("default_timeout"))*60;
			// A stored 0 counts as no setting: the timeout takes the default, and the stored value
			// is set to the maximum.
			if(pref.getLong("timeOut",0)==0){
				AppConfig.timeout = timeOutL;
				SharedPreferences.Editor saveInfo = pref.edit();
				saveInfo.putLong("timeOut", timeTm);
				saveInfo.commit();
			}
			else if(pref.getLong("timeOut",0)>timeTm){
				AppConfig.timeout = timeTm;
				SharedPreferences.Editor saveInfo = pref.edit();
				saveInfo.putLong("timeOut", timeTm);
				saveInfo.commit();
			}
			else{
				AppConfig.timeout = pref.getLong("timeOut",AppConfig.timeout);
			}
			themeDark = pref.getBoolean("theme", false);
		}		

		instance = this;
		
		headerView = (HeaderView) findViewById(2131165305);
		try{
			String titleString = "";
			// An empty headerImage means a text title; "en" picks the English title and any other
			// language the Korean one.
			if("".equals(selVo.headerImage)){
				titleString = AppConfig.language.equals("en") ? selVo.titleEn : selVo.titleKo;
				headerView.showHeaderTitle(titleString, false, true);
			}
			else{
				
				headerView.showHeaderIcon(true, false, true);
				ImageView headerIcon = headerView.getHeaderIcon();
		    	// The image path is joined to the server's base URL with one slash.
		    	final String headerPath = selVo.getBaseUrl() + "/" + selVo.headerImage;
		    	Bitmap.Config resolution = ImageConfig.bitmapConfig;
				// Fetched and decoded off the main thread; the result is shown back on it.
				new Thread(() -> {
					Bitmap bt = null;
					InputStream in = null;
					try{
						in = new URL(headerPath).openStream();
					} catch (Exception e) {
						// an unreachable header image falls back to the title below
					}
					try{
						if(null != in){
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig=resolution;
							bt = BitmapFactory.decodeStream(in,null,options);
							// The stream is closed only after a decode that did not throw.
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					final Bitmap shown = bt;
					// Views may only be touched on the UI thread, so the result is handed back
					// there.
					runOnUiThread(() -> {
						// A null bitmap covers both an unreachable URL and a failed decode, and
						// both end in the text title.
						if(null == shown){
							String title = AppConfig.language.equals("en") ? selVo.titleEn : selVo.titleKo;
							headerView.showHeaderTitle(title, false, true);
						}
						else{
							headerIcon.setImageBitmap(shown);
							headerIcon.setMaxHeight(258);
							headerIcon.setMaxWidth(60);
						}
					});
				}).start();
	    	}
		} catch (Exception e) {
			String titleString = AppConfig.language.equals("en") ? selVo.titleEn : selVo.titleKo;
			headerView.showHeaderTitle(titleString, false, true);
			e.printStackTrace();
		}
		
		TextView sessionTextView = (TextView)findViewById(2131165487);
		// A null displayName falls back to last name then first name, separated by a space.
		String nameStr = "";
		if(null==AppInfo.getInstance().getConfigResponse().displayName){
			nameStr = AppInfo.getInstance().getConfigResponse().userLastName + " " + AppInfo.getInstance().getConfigResponse().userFirstName;
		}
		else{
			nameStr = AppInfo.getInstance().getConfigResponse().displayName;
		}
		// Placeholder text; it is replaced further down with the two built spans.
		sessionTextView.setText(AppInfo.getInstance().getConfigResponse().noticeText);

		//main notice
		String mainInfo = AppConfig.actions.getMessage("mainInfo");
		// The background colour is the token at position 4 of the "@"-separated mainInfo string,
		// or position 6 when themeDark is set.
		String bgcolor = CallCodeParser.getToken(mainInfo, 4, "@");
		if(themeDark){
			bgcolor = CallCodeParser.getToken(mainInfo, 6, "@");
		}
		
		String mainInfoSub = AppConfig.actions.getMessage("mainInfo_sub");
		String mainSubText = AppInfo.getInstance().getConfigResponse().noticeText;
		
		SpannableStringBuilder sb = null;
		SpannableStringBuilder sb2 = null;
		// A failure to build either span leaves it null and does not stop the rest of the screen.
		try{
			if(NetworkUtil.isDarkTheme){
				sb = CallCodeParser.buildDarkSpannable(mainInfo, nameStr); 
			} else{
				sb = CallCodeParser.buildSpannable(mainInfo, nameStr);
			}
		}
		catch(Exception e){
			sb = null;
		}
		try{
			sb2 = CallCodeParser.buildSpannable(mainInfoSub, mainSubText);
		}
		catch(Exception e){
			sb2 = null;
		}
		
		timeCheckView = (TextView)findViewById(2131165412);
		
		// 시간체크 설정 파싱
		String timeCheckYN = AppConfig.actions.getMessage("timeCheck_useYN"); 
		timeCheckString = AppConfig.actions.getMessage("timeCheck_string");
		
		String timeCheckColor = CallCodeParser.getToken(AppConfig.actions.getMessage("timeCheck_style"), 2, "@");
		
		// "timePrevious" is reset to 0 each time the screen is created with the time check on, and
		// the first request is sent right away.
		if("Y".equals(timeCheckYN)){
			SharedPreferences.Editor saveInfo = pref.edit();
			saveInfo.putLong("timePrevious", 0);
			saveInfo.commit();
			
			dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.KOREAN);
			// All three formats use the Asia/Seoul zone, so shown times do not follow the device's
			// zone.
			dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
			dateFormatMillis = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREAN);
			dateFormatMillis.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
			
			timeOnlyFormat = new SimpleDateFormat ("HH:mm:ss:S", Locale.KOREAN);
			timeOnlyFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
			
			timeCheckView.setTextColor(Color.parseColor(timeCheckColor));
			timeCheckView.setBackgroundColor(Color.parseColor(bgcolor));
			
			refreshTimeCheck();
		}
		else{
			// With the time check off, the view is hidden and no request is sent from here.
			timeCheckView.setVisibility(View.GONE);
		}
		
		sessionTextView.setText(TextUtils.concat(sb, " \n", sb2));
		sessionTextView.setBackgroundColor(Color.parseColor(bgcolor));
		
		final View darksLine = findViewById(2131165347);
		darksLine.setVisibility(View.GONE);
		
		menuAdapter = new CourseListAdapter();
		menuAdapter.items = new ArrayList();
		listView = (ListView) findViewById(2131165348);
		listView.setAdapter(menuAdapter);
		
		String bgMain = AppConfig.actions.getMessage("bgcolor_main");
		listView.setDivider(new ColorDrawable(Color.parseColor(bgMain)));
		// The dark theme swaps the divider colour and shows the separator line that was hidden
		// above.
		if(themeDark){
			bgMain = AppConfig.actions.getMessage("bgcolor_main_dk");
			listView.setDivider(new ColorDrawable(Color.parseColor("#393939")));
			darksLine.setVisibility(View.VISIBLE);
		}
		else{
			listView.setDivider(new ColorDrawable(Color.parseColor("#e5e6e6")));
		}
		listView.setDividerHeight(4);
		
		// mainSeq is chosen by the configured mainType; its "X" characters are removed and each
		// remaining digit from 0 to 4 adds one menu row in the order given. For example "0X13"
		// becomes "013": notice, search, then sugang. Other characters add nothing.
		String mainSeq = AppConfig.actions.getMessage("mainSeq"+AppInfo.getInstance().getConfigResponse().mainType);
		mainSeq = mainSeq.replaceAll("X", "");
		char[] devArrayMenu = (mainSeq).toCharArray();
		for(int i = 0; i < devArrayMenu.length; i++){
			if(devArrayMenu[i] == '0'){
				menuAdapter.addItem("main_img01", AppConfig.actions.getMessage("mainNotice"),
						AppConfig.actions.getMessage("mainNotice_sub"));
			}else if(devArrayMenu[i] == '1'){
				menuAdapter.addItem("main_img02", AppConfig.actions.getMessage("mainSearch"), 
						AppConfig.actions.getMessage("mainSearch_sub"));
			}else if(devArrayMenu[i] == '2'){
				menuAdapter.addItem("main_img03", AppConfig.actions.getMessage("mainBasket"), 
						AppConfig.actions.getMessage("mainBasket_sub"));
			}else if(devArrayMenu[i] == '3'){
				menuAdapter.addItem("main_img04", AppConfig.actions.getMessage("mainSugang"), 
						AppConfig.actions.getMessage("mainSugang_sub"));
			}else if(devArrayMenu[i] == '4'){
				menuAdapter.addItem("main_img05", AppConfig.actions.getMessage("mainSpare"), 
						AppConfig.actions.getMessage("mainSpare_sub"));
			}
		}
		
		listView.setOnItemClickListener(new ItemClickHandler(this, 2));
		
    	requestServerCheck();
		
		final Handler timeHandler = new Handler();
		IntentFilter filter = new IntentFilter ();
		filter.addAction("android.intent.action.TIMMER");
		filter.addDataScheme("session");
		timeReceiver = new TimeReceiver(this);

		// From API 33, registration goes through ReceiverCompat; below it the plain call is used.
		if (Build.VERSION.SDK_INT >= 33) {//API 33 이상
			ReceiverCompat.register(MainActivity.this, timeReceiver, filter);
		} else {
			registerReceiver(timeReceiver, filter);
		}

		startNowMs = nowmsJNI();
		
		// The thread gets the Handler made on this thread, so the thread can post back to it.
		timeCheckThread = new TimeCheckThread(this, timeHandler, 0);
	 	timeCheckThread.start();

	}
	
	public final void requestServerCheck() {
    	AppInfo app = AppInfo.getInstance();
    	ServerConfig confVo = app.getConfig();
    	WebRequest webVo = confVo.getWebRequest(app.getConfigResponse().serverKey);
    	
    	try {
    		// A bad URL or a send failure is printed and dropped; no retry is scheduled from here.
    		String strUrl = NetworkUtil.buildUrl(webVo, app.getConfigResponse().serverCheckPath);
    		ResultLoader req = new ResultLoader(0);
    		req.send(strUrl,  new ServerCheckListener(this));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }	
	
	static { System.loadLibrary("nowms"); }

	public native long nowmsJNI();
	
	/**
	 * Counts requests since the last successful check; checkElapsedTime resets it to 0 on success.
	 */
	public int retryCount = 0;
	public final void refreshTimeCheck(){
		// The count is compared before it is increased: with a timeCheck_stopCount of "3", calls 1
		// to 3 send a request and the fourth clears the text and stops the loop.
		if(retryCount++>=Integer.parseInt(AppConfig.actions.getMessage("timeCheck_stopCount"))){
			timeCheckView.setText("");
		}
		else{
			timeCheckView.setText(AppConfig.actions.getMessage("timeCheck_loadingString"));

			AppInfo app = AppInfo.getInstance();
			ServerConfig confVo = app.getConfig();
			WebRequest webVo = confVo.getWebRequest(app.getConfigResponse().serverKey);
			String testPath = AppConfig.actions.getMessage("timeCheck_url");
			// A path with no query string gets "?chk=Y"; one that has a query is left alone.
			if(!testPath.contains("?")){
				testPath = testPath + "?chk=Y";
			}
			
			// The send time travels with the listener, so checkElapsedTime can measure the round
			// trip.
			long requestTimeMillis = System.currentTimeMillis();
			
			try {
				String strUrl = NetworkUtil.buildUrl(webVo, testPath);
				ResultLoader req = new ResultLoader(0);
				req.send(strUrl,  new TimeCheckListener(this, requestTimeMillis));
			} catch (Exception e) {
				// retried after timeCheck_delay, as a failed answer is
				checkElapsedTime(this, 0, 0);
			}
		}
	}
	
	@Override
	public final void onDestroy() {
		Log.e("onDestroy","onDestroy");
		if(timeReceiver != null){
			try{
				// IllegalArgumentException is thrown when the receiver is not registered, and that
				// case is ignored.
				unregisterReceiver(timeReceiver);
			}
			catch(IllegalArgumentException e){}
		}
		// Interrupting asks the thread to stop; the field is cleared whether or not it was
		// running.
		if(timeCheckThread != null && timeCheckThread.isAlive()){
			timeCheckThread.interrupt();
		}

		timeCheckThread = null;
		if(soundPlayer != null){
			soundPlayer.release();
			soundPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onSessionReset() {
		
	}
	
	@Override
	public final void onBackPressed(){
		// Back shows an OK/Cancel dialog instead of leaving at once; its buttons go to
		// ServerCheckListener.
		AlertDialogHelper dialog = AlertDialogHelper.create(this, AppConfig.texts.getText("alert_msg_15"));
		dialog.setPositiveButton(AppConfig.texts.getText("text_ok"));
		dialog.setNegativeButton(AppConfig.texts.getText("text_cancel"));
		dialog.listener = new ServerCheckListener(this);
		dialog.show();
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		// If the theme changed while the screen was stopped, the activity is rebuilt from its own
		// intent, so onCreate runs again with the new colours.
		if(NetworkUtil.isDarkTheme != themeDark){
			this.finish();
			this.startActivity(getIntent());
		}
	}

	/**
	 * which runs from 1 to 5. Loading is shown first and hidden on each path that finishes or
	 * fails here; for a number outside 1 to 5 it is not hidden here.
	 */
	public static void startMenuAction(MainActivity activity, int which){
		
		activity.showLoading();
		
		ServerConfig confVo = AppInfo.getInstance().getConfig();
		ConfigResponse devVo = AppInfo.getInstance().getConfigResponse();
		WebRequest webVo = confVo.getWebRequest(devVo.serverKey);
		
		String menuKey = devVo.mainHybridType;
		String useHybrid = AppConfig.actions.getMessage("mainHybrid"+menuKey);
		// Each character of mainHybrid plus mainHybridType marks one menu number: with "NYNNN" and
		// which 2, index 1 is 'Y', so the hybrid screen opens with search_idx "2". "NNNNN", empty
		// or null skip this check.
		if(null != useHybrid && !"".equals(useHybrid) && !"NNNNN".equals(useHybrid)){
			char[] hybrid = useHybrid.toCharArray();
			if(null != hybrid && hybrid.length > 0){
				for(int i = 0; i < hybrid.length; i++){
					if(hybrid[i] == 'Y' && (i+1) == which){
						Intent intent = new Intent(activity, MainHybridActivity.class);
						intent.putExtra("search_idx", ""+which);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						activity.startActivity(intent);
						activity.hideLoading();
						return;
					}
				}
			}
		}
		
		if(which == 1) {//main notice action
			Intent intent = new Intent(activity, NoticeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.hideLoading();
		}else if(which == 2) {//search action
			try {
				String strUrl = NetworkUtil.buildUrl(webVo, "/core?attribute=sugangCheck");
				ResultLoader req = new ResultLoader(0);
				req.send(strUrl,  new MenuClickListener(activity, which, 1));
			} catch (Exception e) {
				e.printStackTrace();
				activity.hideLoading();
			}
		}else if(which == 3) {//basket action
			try {
				String strUrl = NetworkUtil.buildUrl(webVo, "/basket?attribute=sugangCheck");
				ResultLoader req = new ResultLoader(0);
				req.send(strUrl,  new MenuClickListener(activity, which, 2));
			} catch (Exception e) {
				e.printStackTrace();
				activity.hideLoading();
			}
		}else if(which == 4) {//sugang action
			try {
				String strUrl = NetworkUtil.buildUrl(webVo, "/sugang?attribute=sugangCheck");
				ResultLoader req = new ResultLoader(0);
				req.send(strUrl,  new MenuClickListener(activity, which, 3));
			} catch (Exception e) {
				e.printStackTrace();
				activity.hideLoading();
			}
		}
		else if(which == 5) {//spareSugang action
			try {
				String strUrl = NetworkUtil.buildUrl(webVo, "/core?attribute=spareCheck");

				ResultLoader req = new ResultLoader(0);
				req.send(strUrl,  new MenuClickListener(activity, which, 0));
			} catch (Exception e) {
				e.printStackTrace();
				activity.hideLoading();
			}
		} 
	}
	
	/**
	 * Decides whether a time check answer counts. previousTime is when the request was sent;
	 * startDefaultMsec is the value the clock gap is measured against. The result goes to the
	 * preferences and then schedules either the timed display or a retry.
	 */
	public static void checkElapsedTime(MainActivity activity, long previousTime, long startDefaultMsec){

		ActionHandler act = AppConfig.actions;
		String timeCheckDelay_origin = act.getMessage("timeCheck_delay");
		String timeCheckElpasedTime_origin = act.getMessage("timeCheck_checkElpasedTime");
		String timeCheckStopGapTime_origin = act.getMessage("timeCheck_stopGapTime");

		// Seconds to ms, fraction kept: "0.5" gives 500.
		long timeCheckDelay = (long)(Float.parseFloat(timeCheckDelay_origin)*1000);

		long time = System.currentTimeMillis();
		float timeCheckElpasedTime;

		timeCheckElpasedTime = Float.parseFloat(timeCheckElpasedTime_origin); 

		// Round trip in seconds: sent 1,500 ms ago gives 1.5, which with a checkElpasedTime of "1"
		// is too slow and marks a retry.
		float gapTime = (time-previousTime)/1000.0f;

		long gapLong = 0;
		SharedPreferences pref = activity.getSharedPreferences("SaveUserInfo", 0);

		if(null != pref){
			SharedPreferences.Editor saveInfo = pref.edit();

			// A slow answer marks a retry and clears "timeStart"; the gap stored from an earlier
			// check stays as it was.
			if(gapTime > timeCheckElpasedTime){
				saveInfo.putBoolean("timeRetry", true);
				saveInfo.putBoolean("timeStart", false);
			}	
			else{
				gapLong = (long)(System.currentTimeMillis() - startDefaultMsec);

				String timeCheckStopGapTime = timeCheckStopGapTime_origin;
				float stopGap = Float.parseFloat(timeCheckStopGapTime);

				float absGap = Math.abs(gapLong);
				// Small differences are taken as none: with a stopGapTime of "0.3", a gap of 250
				// ms or -250 ms is stored as 0, while 400 ms is stored as it is.
				if(absGap <= stopGap * 1000){
					gapLong = 0;
				}

				saveInfo.putLong("timeGap", gapLong);
				saveInfo.putBoolean("timeRetry", false);
				saveInfo.putBoolean("timeStart", true);
			}
			saveInfo.commit();
		}

		// "timeStart" is read back right after the commit, so it reflects the branch just taken.
		boolean isStart = pref.getBoolean("timeStart", false);

		if(isStart){
			// A success resets the count, so refreshTimeCheck's stop limit counts only failures in
			// a row.
			activity.retryCount = 0;

			long timeCheckAndroid = (long)(Float.parseFloat(act.getMessage("timeCheck_thread_android"))*1000*1.0f);
			long chageGapTime = (long)(Float.parseFloat(act.getMessage("timeCheck_changeGapTime"))*1000*1.0f);
			long soundGap = (long)(Float.parseFloat(act.getMessage("soundPlayGap"))*1000);

			Handler handler = new Handler();
			
			// The player is made once and reused by later checks; the listeners are set again on
			// each success.
			if(activity.soundPlayer == null){
				activity.soundPlayer = MediaPlayer.create(activity, 2131492864);
				activity.soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			
			activity.soundPlayer.setOnCompletionListener(new SoundCompletionListener());
			activity.soundPlayer.setOnPreparedListener(new SoundPreparedListener());

			// The first display step runs after one timeCheck_thread_android interval; "0.1" gives
			// 100 ms.
			handler.postDelayed(new TimeCheckRunnable(activity, handler, timeCheckAndroid, chageGapTime, soundGap), (long)timeCheckAndroid);
		}
		else{
			Handler retryHandler = new Handler();
			// Retries wait timeCheck_delay, turned to milliseconds above.
			retryHandler.postDelayed(new RetryRunnable(activity, pref, 0), timeCheckDelay);
		}
	}

}
