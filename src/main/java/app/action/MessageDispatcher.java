/*
 * Routes UI callbacks to screen-specific actions using a numeric kind chosen at construction. The
 * class implements several listener interfaces, and each callback switches on kind and casts
 * target to the object that kind expects, so the kind and target passed together to the
 * two-argument constructor must match. The lazily created static instance instead keeps a HashMap
 * of text entries in target and serves localized strings through getText and getFormattedText.
 * onResult handles a result on the settings screen: it hides loading, shows an alert and attaches
 * a new dispatcher or ScreenDispatcher whose kind decides what the alert's button does through
 * onDialogResult.
 */
package app.action;

import app.ui.BackgroundTask;
import callback.CoreTab3Callback;
import app.ui.SpareListener;

import app.main.SettingClickListener;

import app.sugang.SugangTab4WebListener;
import app.sugang.SugangDetailListener;
import app.sugang.SugangDetailWebListener;
import sugang.SugangTab4Callback;
import app.sugang.SugangTab4ActionListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import g.j_2;
import g.k_2;

import h.P;
import h.m_2;
import h.LoginResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.rennovel.common.activity.core.CoreActivityTab1;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Sub;
import kr.co.rennovel.common.activity.core.CoreActivityTab2;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.main.MainActivity;
import kr.co.rennovel.common.activity.main.SettingActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab2;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Sub;

import app.remote.DataListener;

import app.listener.ItemSelectListener;
import app.listener.ItemActionListener;

import app.model.Result;

import app.ui.ListLoadTask;
import app.ui.TabCallbacks;
import app.ui.WebBridge2;

import app.main.MenuClickListener;
import app.main.ServerCheckListener;

import app.sugang.SugangApplyListener;
import app.sugang.SugangTab2Listener;
import app.sugang.SugangTab2WebListener;
import app.sugang.SugangDetailActionListener;

import app.dialog.AlertDialogHelper;
import app.dialog.DialogListener;
import app.dialog.OnSectionSelectListener;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.NetworkUtil;

import app.util.CallCodeParser;

//메시지 처리용
public final class MessageDispatcher implements ItemSelectListener, ItemActionListener, DialogListener, DataListener, OnSectionSelectListener, P, m_2 {
	
	/**
	 * Created lazily by getInstance and used for text lookup; its target is the text map, not a
	 * callback context.
	 */
	public static MessageDispatcher instance;
    /**
     * Selects the branch in the switches of onItemAction, onDialogResult and scrollToSection; the
     * 0 set by the no-arg constructor falls to each of those switches' default branch.
     */
    public final int kind;
    /**
     * Runtime type depends on kind: a HashMap<String, TextEntry> for the shared instance,
     * otherwise the activity, listener or dispatcher that the chosen branch casts it to; an object
     * of the wrong type throws ClassCastException when the callback runs.
     */
    public Object target;
    
	public MessageDispatcher() {
        this.kind = 0;
    }
	
	public MessageDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
	}

	/**
	 * synchronized so concurrent first calls create a single instance; its map starts empty, so
	 * lookups return "" until entries are put into it.
	 */
	public synchronized static MessageDispatcher getInstance(){
		if(instance == null){
			instance = new MessageDispatcher();
			instance.target = new HashMap<String, TextEntry>();
		}
		
		return instance;	
	}
	
	/**
	 * Picks englishText when AppConfig.language is "en", else localText, then turns each
	 * two-character backslash-n sequence into a real line break, so stored text Line1\nLine2 with
	 * a literal backslash becomes two lines. A missing key, or a null map, yields "" rather than
	 * null.
	 */
	public String getText(String key) {
		HashMap<String, TextEntry> map = (HashMap<String, TextEntry>) target;
		TextEntry data = (map == null ? null : map.get(key));
		if(data == null)
		{
			return "";
		} else {
			return (AppConfig.language.equals("en") ? data.englishText : data.localText).replaceAll("\\\\n","\n");
		}
	}

	/**
	 * Same lookup and newline conversion as getText, then String.format fills in args; e.g. text
	 * "%s of %s" with args "2" and "5" gives "2 of 5". A missing key returns "" before formatting,
	 * so args are ignored.
	 */
	public String getFormattedText(String key, String... args) {
		HashMap<String, TextEntry> map = (HashMap<String, TextEntry>) target;
		TextEntry data = (map == null ? null : map.get(key));
		if(data == null)
		{
			return "";
		} else {
			return String.format((AppConfig.language.equals("en") ? data.englishText : data.localText).replaceAll("\\\\n","\n"), (Object[])args);
		}
	}

	//에러 처리
	@Override
	public void onResult(Result result) {
		// target is cast to SettingActivity whatever kind is; loading is hidden first so every
		// outcome below leaves the spinner off.
		final SettingActivity cur = ((SettingActivity) this.target); 
		cur.hideLoading();
		
		// A null result gets a reconnect/cancel alert whose listener is a kind-14 dispatcher
		// holding this, so which 1 reaches onDialogResult case 14 and logs out through
		// SettingActivity.logout.
		if(result==null){
			//연결오류
			AlertDialogHelper alert = AlertDialogHelper.create(cur, AppConfig.texts.getText("alert_msg_07"));
			alert.setPositiveButton(AppConfig.texts.getText("text_reconnect"));
			alert.setNegativeButton(AppConfig.texts.getText("text_cancel"));
			alert.listener = new MessageDispatcher(14, this);
			alert.show();
			
		} else if(result.code==999){
			AlertDialogHelper alert = AlertDialogHelper.create(cur, result.getMessage());
			alert.show();
			alert.listener = new ScreenDispatcher(16, this);
			
		} else if(result.code==200) {
			// Code 200 with a null or empty message goes straight to LoginActivity; with a
			// message, the alert is shown and the kind-15 ActionHandler receives the button press.
			if(result.getMessage()==null || 
					"".equals(result.getMessage())){
				//로그아웃
				Intent intent = new Intent(cur, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				cur.startActivity(intent);
				cur.finish();
			} else {
				AlertDialogHelper alert = AlertDialogHelper.create(cur, result.getMessage());
				alert.show();
				alert.listener = new ActionHandler(15, this);
			}				
		} else { 
			// Any other code shows the message with no listener, so closing the alert triggers
			// nothing further.
			AlertDialogHelper.create(cur, result.getMessage()).show();
		}
					
	}

	//이동
	@Override
	public void onItemAction(int which, String url) {
		// Kind 1 handles CoreActivityTab1 with its optional web-view buttons; any other kind
		// treats target as CoreActivityTab1Sub and ignores which.
		switch (kind) {
		case 1: 
			final CoreActivityTab1 core1 = ((CoreActivityTab1) target);
			// buttonHybridYN holds per-button flags for the current core table;
			// CallCodeParser.getItemAt picks the entry at position which, and "Y" sends that
			// button to the web view instead of the native list.
			final String buttonHybridYN = AppConfig.tableConfig.getTextByKey("buttonHybridYN", AppConfig.coreTableCode);
			if ("Y".equals(CallCodeParser.getItemAt(which, buttonHybridYN))) {
				// List and fast scroller are hidden before loading so only the web view is
				// visible.
				core1.listView.setVisibility(View.GONE);
				core1.fastScroller.setVisibility(View.GONE);
				core1.webView.setVisibility(View.VISIBLE);

				try {
					String strUrl = NetworkUtil.buildUrl(AppInfo.getInstance().getConfig().getWebRequest(AppInfo.getInstance().getConfigResponse().serverKey), "/core?attribute=jsp_topButtonList")
							+ "&page=0";
					// search_idx is one-based: which 0 loads search_idx=1, which 2 loads
					// search_idx=3.
					strUrl = strUrl + "&search_idx=" + (which + 1);

					core1.webView.loadUrl(strUrl);

				} catch (Exception e) {
					e.printStackTrace();
				} 

			} else {
				// Buttons not flagged "Y" reload the native list in the background with the button
				// index and url.
				new ListLoadTask(core1, which, url).execute(new String[0]);
			}
			
			break;
		default:
	    	final CoreActivityTab1Sub core1sub = (CoreActivityTab1Sub) target;
	    	new BackgroundTask(core1sub, url).execute();
	    	
	    	break;
		
		}
	}

	/**
	 * Cancels only the pending posts on popup.g_3 whose token is state, leaving those of other
	 * states queued.
	 */
	@Override
	public void a(j_2 state, k_2 event) {
		final g.g_2 popup = (g.g_2) target;
		popup.g_3.removeCallbacksAndMessages(state);
	}

	/**
	 * Schedules the step after the item whose b is this exact state object; a matching call to a
	 * within 200 ms cancels it.
	 */
	@Override
	public void g(j_2 state, k_2 event) {
		final g.g_2 popup = (g.g_2) target;

		// Clears every pending post, not only this state's, so earlier scheduled posts from any
		// state are dropped before a new one is queued.
		popup.g_3.removeCallbacksAndMessages(null);

		ArrayList items = popup.i;
		int index = -1;
		int count = items.size();
		for ( int i = 0; i < count; i++ ) {
			// Identity comparison: the item must hold this very state object, not an equal one.
			if ( state == ((g.f_2) items.get(i)).b ) {
				index = i;
				break;
			}
		}

		// An unknown state leaves nothing scheduled, since all posts were cleared above.
		if ( index == -1 ) return;

		g.f_2 nextItem = null;
		// nextItem stays null when state matches the last item; e.g. three items and a match at
		// index 2 give null, a match at index 1 gives the item at index 2.
		if ( index + 1 < items.size() ) {
			nextItem = (g.f_2) items.get(index + 1);
		}

		g.e_2 uiUpdater = new g.e_2(this, nextItem, event, state);

		// Posted 200 ms ahead with state as the token, which is what lets a with the same state
		// remove it.
		popup.g_3.postAtTime(uiUpdater, state, SystemClock.uptimeMillis() + 200L);
	}

	/**
	 * Most kinds act only when which is 1 and otherwise do nothing; kind 8 acts for any which, and
	 * kind 21 also handles 3. Returns to LoginActivity use CLEAR_TOP with SINGLE_TOP, so an
	 * existing LoginActivity is reused with everything above it cleared, and the current activity
	 * is finished too.
	 */
	@Override
	public void onDialogResult(int which) {
		switch (kind) {
		case 3:
			if ( 1 == which ) {
				final TabCallbacks myterm = (TabCallbacks)target;
				CoreActivityTab2.reload(myterm.tab);
			}
			break;
		case 4:
			if ( 1 == which ) {
				final WebBridge2 myterm = (WebBridge2)target;
				
				final Intent intent = new Intent(myterm.web, 
							LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.web.startActivity(intent);
				myterm.web.finish();
			}
			break;
			
		case 5:
			if(1 == which){
				CoreTab3Callback bridge = ((CoreTab3Callback) target);
				
				Intent intent = new Intent(bridge.activity, 
					  LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				bridge.activity.startActivity(intent);
				bridge.activity.finish();
			}
			break;
			
		case 6:
			if(1 == which){
				final SpareListener bridge = (SpareListener) target;
				
				final Intent intent = new Intent(bridge.activity, 
	     				LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				bridge.activity.startActivity(intent);
				bridge.activity.finish();
			}
			break;
		case 7:
			if (1 == which) {
				final LoginActivity bridge = (LoginActivity) target;
				bridge.retryLogin();
			}
			break;
		// Repeats login with the stored loginInfo whatever button was pressed.
		case 8:
			final LoginActivity loginActivity = ((LoginResponseListener) target).activity;
			loginActivity.login(loginActivity.loginInfo);
			break;
		case 9:
			if(1 == which){
				final MenuClickListener myterm = ((MenuClickListener) target);
				
				final Intent intent = new Intent(myterm.activity, 
							LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		case 10:
			if(1 == which){
				ServerCheckListener renew = (ServerCheckListener) target;
				renew.activity.requestServerCheck();
			}
			break;
		// Kinds 11, 12 and 13 behave the same: each starts the menu action stored in the
		// MenuClickListener.
		case 11:
			if(1 == which){
				final MenuClickListener listener = ((MenuClickListener) target);
				MainActivity.startMenuAction(listener.activity, listener.menuInfo);
			}
			break;
			
		case 12:
			if(1 == which){
				final MenuClickListener listener = ((MenuClickListener) target);
				
				MainActivity.startMenuAction(listener.activity, listener.menuInfo);
			}
			break;
			
		case 13:
			if(1 == which){
				final MenuClickListener listener = ((MenuClickListener) target);
				
				MainActivity.startMenuAction(listener.activity, listener.menuInfo);
			}
			break;
			
		case 14:	
			if(1 == which){
				
				// target is the dispatcher built in onResult, whose own target is the
				// SettingActivity.
				final SettingActivity bridge = (SettingActivity) ((MessageDispatcher) target).target;
				SettingActivity.logout(bridge);
				
			}			
			break;
		// Clears the saved language choice and the logged-in flag before going back to login;
		// commit writes the preference synchronously before the activity is replaced.
		case 16: {
			if(1 == which){
				final SettingClickListener listener = (SettingClickListener) target;
				
				SharedPreferences prefs = listener.activity.getSharedPreferences("SaveUserInfo", 0);
				if(prefs != null){
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("choiceLanguage", null);
					editor.commit();
				}
				
				final AppInfo registry = AppInfo.getInstance();
				registry.getConfigResponse().loggedIn = false;
				
				final Intent intent = new Intent(listener.activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				listener.activity.startActivity(intent);
				listener.activity.finish();
				
			}
			break;
		}
		case 17: {
			if (1 == which) {
				SugangApplyListener myterm = (SugangApplyListener)target;
				String texttimeYN = myterm.activity.timeYn;
				// A null text counts as empty before timeYn is appended; e.g. text null and timeYn
				// "Y" gives "Y".
				String text = (myterm.text == null ? "" : myterm.text) + texttimeYN;
				SugangActivityTab1.applyLecture(myterm.activity, myterm.lecture, myterm.option, text);
			}
			break;
		}
		case 18: {
			if (1 == which) {
				SugangTab2Listener myterm = (SugangTab2Listener)target;
				// Passes null as the text, unlike kind 17.
				SugangActivityTab2.applyLecture(myterm.activity, myterm.item, myterm.option, null);
			}
			break;
		}
		case 19: {
			if(1 == which){
				SugangTab2WebListener myterm = (SugangTab2WebListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		// which 1 reloads the detail screen, 3 closes it, and any other value does nothing.
		case 21: {
			final SugangDetailListener listener = (SugangDetailListener)target;
			
			if ( 1 == which ) {
				SugangActivityTab3Detail.reload(listener.activity);
			} else if ( 3 == which ) {
				listener.activity.finish();
			}
			break;
		}
		case 22: {
			if ( 1 == which ) {
				SugangDetailActionListener myterm = (SugangDetailActionListener)target;
				SugangActivityTab3Detail.applyLecture(myterm.activity, myterm.item, myterm.option, myterm.text);
			}
			break;
		}
		case 23: {
			if(1 == which){
				SugangDetailWebListener myterm = (SugangDetailWebListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
	     				LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		case 25: {
			if(1 == which){
				SugangTab4Callback myterm = (SugangTab4Callback)target;
				
				Intent intent = new Intent(myterm.activity, 
        				LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		case 26: {
			if(1 == which){
				SugangTab4ActionListener myterm = (SugangTab4ActionListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
	     				LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		// Any kind not listed above, including 0, expects a SugangTab4WebListener.
		default:
			if(1 == which){
				SugangTab4WebListener myterm = (SugangTab4WebListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
	     				LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
	}

	/**
	 * Kind 20 scrolls SugangActivityTab3's list and every other kind SugangActivityTab3Sub's; a
	 * negative position from getPositionForSection leaves the list unscrolled.
	 */
	@Override
	public void scrollToSection(int id) {
		switch (this.kind) {
		case 20:
			final SugangActivityTab3 sugang = (SugangActivityTab3)target;
			
			int pos = sugang.listAdapter.getPositionForSection(id);
	        if(pos >= 0) {
	            sugang.listView.setSelection(pos);
	        }
	        
	        break;
	        
		default:
			final SugangActivityTab3Sub sugangsub = (SugangActivityTab3Sub)target;
			
			int possub = sugangsub.listAdapter.getPositionForSection(id);
	        if(possub >= 0) {
	            sugangsub.listView.setSelection(possub);
	        }
			
			break;
		}
	}
}
