/*
 * Handles section scrolling and dialog button presses by switching on a numeric kind and casting
 * target to the object that kind expects, so kind and target passed together to the two-argument
 * constructor must match. The lazily created static instance instead keeps a HashMap of label
 * entries in target and serves localized strings, including keys built from a main key plus a
 * suffix. Most dialog branches act only for which 1, and each either reloads a screen, retries a
 * request, runs an action, or sends the user back to LoginActivity while finishing the current
 * activity.
 */
package app.action;

import callback.CoreTab4Callback;
import app.ui.Tab4WebCallback;

import app.main.ServerCheckListener;

import app.sugang.SugangMacroListener;
import app.sugang.SugangTab3Listener;
import app.sugang.SugangDetailListener;
import app.sugang.SugangTab4ModifyListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

import h.LoginResponseListener;

import java.util.HashMap;

import kr.co.rennovel.common.activity.core.CoreActivityTab1;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Detail;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Sub;
import kr.co.rennovel.common.activity.core.CoreActivityTab4;
import kr.co.rennovel.common.activity.core.SpareActivity;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.main.MainActivity;
import kr.co.rennovel.common.activity.main.SettingActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Sub;
import kr.co.rennovel.common.activity.sugang.SugangMacro;

import app.common.AppConfig;
import app.common.AppInfo;

import app.ui.DetailCallback;
import app.ui.DetailWebCallback;
import app.ui.TabCallbacks;

import app.main.MenuClickListener;
import app.main.SettingClickListener;
import app.main.LoginRetryListener;

import app.sugang.ReSugangWebListener;
import sugang.SugangTab1Callback;
import app.sugang.SugangApplyListener;
import app.sugang.SugangTab1WebListener;
import app.sugang.SugangTab2Listener;
import app.sugang.SugangDetailActionListener;

import app.dialog.DialogListener;
import app.dialog.OnSectionSelectListener;


public final class ScreenDispatcher implements OnSectionSelectListener, DialogListener {

	/**
	 * Created lazily by getInstance for label lookup; its target is the map, not a callback
	 * context.
	 */
	public static ScreenDispatcher instance;
	/**
	 * Chooses the branch in scrollToSection and onDialogResult; the 0 set by the no-arg
	 * constructor falls to each default branch.
	 */
	public final int kind;
	/**
	 * Runtime type depends on kind; an object of the wrong type throws ClassCastException when the
	 * callback fires.
	 */
	public Object target;
	
	public ScreenDispatcher() {
		this.kind = 0;
	}

	public ScreenDispatcher(int kind, Object target) {
			this.kind = kind;
			this.target = target;
	}
	
	/**
	 * synchronized so a single instance is created; its map starts empty, so lookups return ""
	 * until filled.
	 */
	public synchronized static ScreenDispatcher getInstance(){
		if(instance == null){
			instance = new ScreenDispatcher();
			instance.target = new HashMap<String, LabelEntry>();
		}
		
		return instance;	
	}
	
	/**
	 * Chooses englishText for language "en", else localText, and converts each literal backslash-n
	 * pair into a newline; a missing key or a null map gives "".
	 */
	public String getText(String key) {
		HashMap<String, LabelEntry> map = (HashMap<String, LabelEntry>) target;
		LabelEntry data = (map == null ? null : map.get(key));
		if(data == null)
		{
			return "";
		} else {
			return (AppConfig.language.equals("en") ? data.englishText : data.localText).replaceAll("\\\\n","\n");
		}
	}
	
	//키와 접미어를 붙여서 조합
	public String getTextByKey(String mainKey, String subKey) {
		// A null suffix becomes "" so the key is mainKey alone; concatenating null would append
		// "null". E.g. ("title", null) looks up "title", while ("title", "A") looks up "titleA".
		if(subKey == null || "".equals(subKey)) {
			subKey = "";
		}
		
		HashMap<String, LabelEntry> map = (HashMap<String, LabelEntry>) target;
		LabelEntry data = (map == null ? null : map.get(mainKey + subKey));
		if(data == null)
		{
			return "";
		} else {
			return (AppConfig.language.equals("en") ? data.englishText : data.localText).replaceAll("\\\\n","\n");
		}
	}
	
	//Scroll Section
	@Override
	public void scrollToSection(int id) {
		// Case order does not matter: kind 1 scrolls CoreActivityTab1's list, any other kind
		// CoreActivityTab1Sub's; a negative position leaves the list unscrolled.
		switch(kind) {
		
		default:
			final CoreActivityTab1Sub core = (CoreActivityTab1Sub)target;
	        
	        int pos = core.listAdapter.getPositionForSection(id);
	        if(pos >= 0) {
	            core.listView.setSelection(pos);
	        }
	        
	        break;

		case 1: 
			final CoreActivityTab1 core1 = (CoreActivityTab1)target;
			
			int pos1 = core1.listAdapter.getPositionForSection(id);
	        if(pos1 >= 0) {
	            core1.listView.setSelection(pos1);
	        }
	        
	        break;
		}
	}

	//확인 버튼
	@Override
	public void onDialogResult(int which) {
		// which 1 is the usual trigger; kinds 11, 23 and 27 act for any which, and kind 2 also
		// handles 3. LoginActivity is started with CLEAR_TOP and SINGLE_TOP, so an existing
		// instance is reused with everything above it cleared, and then the current activity
		// finishes.
		switch(kind) {
		case 2: {
			final DetailCallback myterm = (DetailCallback)target;
			
			// which 1 reloads the detail screen, 3 finishes it, and other values do nothing.
			if ( 1 == which ) {
				CoreActivityTab1Detail.reload(myterm.detail);
			} else if ( 3 == which ) {
				myterm.detail.finish();
			}
			break;
		}
		case 3:
			if(1 == which){
				DetailWebCallback bridge = (DetailWebCallback) target;
				
				final Intent intent = new Intent(bridge.web, 
							LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				bridge.web.startActivity(intent);
				bridge.web.finish();
			}
			break;
	
		case 5:
			if(1 == which){
				TabCallbacks callbacks = ((TabCallbacks) target);
				
				final Intent intent = new Intent(callbacks.tab, 
							LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				callbacks.tab.startActivity(intent);
				callbacks.tab.finish();
			}
			break;
			
		case 6:
			if(1 == which){
				final CoreTab4Callback bridge = ((CoreTab4Callback) target);
				
				CoreActivityTab4.reload(bridge.activity);
			}
			break;
		case 7:
			if(1 == which){
				Tab4WebCallback myterm = (Tab4WebCallback) target;
				final Intent intent = new Intent(myterm.web, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.web.startActivity(intent);
				myterm.web.finish();
			}
			break;
		// Clears the logged-in flag, removes the task, then ends the process with System.exit, so
		// no code after it runs.
		case 8:
			if (1 == which) {
				final AppInfo registry = AppInfo.getInstance();
				registry.getConfigResponse().loggedIn = false;
				
				((LoginActivity) target).finishAndRemoveTask(); 
				System.exit(0); 
			}
			break;
		// Reconnects through the activity held by the login response listener.
		case 9:
			if(1 == which){
				((LoginResponseListener) target).activity.reconnect();
			}
			break;
		case 10:
			if (1 == which) {
				final LoginRetryListener listener = (LoginRetryListener) target;
				
				listener.activity.login(listener.request);
			}
			break;
			
		// Opens SpareActivity for any which, leaving the menu's MainActivity in place underneath.
		case 11:
			final MenuClickListener menuListener = ((MenuClickListener) target);
			menuListener.activity.startActivity(new Intent(menuListener.activity, SpareActivity.class));
			break;
			
		// Marks the session logged out before returning the main screen to login.
		case 12:
			if (1 == which) {
				
				final AppInfo registry = AppInfo.getInstance();
				registry.getConfigResponse().loggedIn = false;
				
				final Intent intent = new Intent(((ServerCheckListener) target).activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				MainActivity item = ((ServerCheckListener) target).activity;
				item.startActivity(intent);
				item.finish();
				
			}
			break;
			
		// Kinds 13, 14 and 15 perform the same return to login from the menu's MainActivity.
		case 13:
			if(1 == which){
				final Intent intent = new Intent(((MenuClickListener) target).activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				MainActivity item = ((MenuClickListener) target).activity;
				item.startActivity(intent);
				item.finish();
			} 
			break;
			
		case 14:
			if(1 == which){
				final Intent intent = new Intent(((MenuClickListener) target).activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				MainActivity item = ((MenuClickListener) target).activity;
				item.startActivity(intent);
				item.finish();
			}
			break;
			
		case 15:
			if(1 == which){
				final Intent intent = new Intent(((MenuClickListener) target).activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				MainActivity item = ((MenuClickListener) target).activity;
				item.startActivity(intent);
				item.finish();
			}			
			break;
		case 16:
			if(1 == which){
				// target is the dispatcher from MessageDispatcher.onResult; its own target is
				// the SettingActivity.
				final Intent intent = new Intent(((SettingActivity) ((MessageDispatcher) target).target), 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				((SettingActivity) ((MessageDispatcher) target).target).startActivity(intent);
				((SettingActivity) ((MessageDispatcher) target).target).finish();
			}
			break;
		// Sets timeRetry and timeStart to false, written synchronously by commit, before
		// SettingActivity.logout runs.
		case 17: {
			if (1 == which) {
				final SettingClickListener listener = (SettingClickListener) target;
				SharedPreferences prefs = listener.activity.getSharedPreferences("SaveUserInfo", 0);
				if(prefs != null){
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("timeRetry", false);
					editor.putBoolean("timeStart", false);
					editor.commit();
				}
				
				SettingActivity.logout(listener.activity);
			}
			
			break;
		}
		case 18: {
			if (1 == which) {
				ReSugangWebListener myterm = (ReSugangWebListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		case 19: {
			if(1 == which){
				SugangTab1Callback myterm = ((SugangTab1Callback) target);
				
				SugangActivityTab1.reload(myterm.activity);
			}
			break;
		}
		// Passes the listener's text unchanged, without appending timeYn as MessageDispatcher kind
		// 17 does.
		case 20: {
			if (1 == which) {
				SugangApplyListener myterm = (SugangApplyListener) target;
				SugangActivityTab1.applyLecture(myterm.activity, myterm.lecture, myterm.option, myterm.text);
			}
			break;
		}
		case 21: {
			if(1 == which){
				SugangTab1WebListener myterm = (SugangTab1WebListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		case 22: {
			if(1 == which){
				SugangTab2Listener myterm = (SugangTab2Listener)target;
				
				final Intent intent = new Intent(myterm.activity, 
							LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		// Closes the list screen for any which.
		case 23: {
			final SugangActivityTab3 sugang = (SugangActivityTab3)target;
			
        	sugang.finish();
			break;
		}
		case 24: {
			if(1 == which){
				SugangTab3Listener myterm = (SugangTab3Listener)target;
				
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
				SugangDetailListener myterm = (SugangDetailListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		case 26: {
			if(1 == which){
				SugangDetailActionListener myterm = (SugangDetailActionListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		// Closes the sub list screen for any which.
		case 27: {
			final SugangActivityTab3Sub sugangsub = (SugangActivityTab3Sub)target;
			
        	sugangsub.finish();
			break;
		}
		case 28: {
			if(1 == which){
				SugangTab4ModifyListener myterm = (SugangTab4ModifyListener)target;
				
				final Intent intent = new Intent(myterm.activity, 
	     				LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				myterm.activity.finish();
			}
			break;
		}
		// Any unlisted kind, including 0, expects a SugangMacroListener. The Intent is built from
		// the macro activity's context field, the soft keyboard is toggled with SHOW_IMPLICIT, and
		// the macro screen finishes after the login screen is started.
		default: {
			if (1 == which) {
				SugangMacroListener myterm = (SugangMacroListener)target;
				
				final Intent intent = new Intent(myterm.activity.context, 
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myterm.activity.startActivity(intent);
				final SugangMacro macro = myterm.activity;
				InputMethodManager imm = (InputMethodManager) macro.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				
				macro.finish();
			}
			break;
		}
		}
	}
}
