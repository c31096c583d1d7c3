/*
 * Routes dialog results, list-item taps and NetFunnel queue outcomes to the matching screens. Each
 * handler gets an integer type and an untyped target at construction. Every callback switches on
 * the type and casts the target to the object that type expects. Most branches then navigate,
 * finish an activity or call a static action on the screen. The shared instance from getInstance
 * is different: its target is a HashMap of message entries, and getMessage reads localized text
 * from it by key, using the current app language.
 */
package app.action;

import app.ui.BackgroundTask;
import callback.CoreTab3Callback;
import callback.CoreTab3WebCallback;
import callback.CoreTab4Callback;
import app.ui.DetailCallback;
import app.ui.ListLoadTask;
import callback.MainHybridCallback;
import app.ui.WebBridge;

import app.main.MenuClickListener;
import app.main.SettingClickListener;

import sugang.ExitCallback;
import sugang.ResultCallback;
import sugang.SugangTab1Callback;
import sugang.SugangTab1ItemCallback;
import sugang.SugangTab2Callback;
import sugang.SugangTab3DetailCallback;
import sugang.SugangTab4Callback;
import sugang.SugangTab4ItemCallback;

import app.util.CallCodeParser;

import app.listener.ItemActionListener;
import app.listener.ItemSelectListener;

import app.dialog.AlertDialogHelper;
import app.dialog.DialogListener;

import app.netfunnel.NetFunnelListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import login.LoginCallback;

import java.io.File;
import java.util.HashMap;

import kr.co.rennovel.common.activity.basket.BasketActivity;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.activity.core.CoreActivityTab1;
import kr.co.rennovel.common.activity.core.CoreActivityTab1Sub;
import kr.co.rennovel.common.activity.core.CoreActivityTab3;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.main.MainActivity;
import kr.co.rennovel.common.activity.main.SettingActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab2;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Sub;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab4;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.NetworkUtil;

/**
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    Initialization parameters

    0 : Text bundle (getInstance)

    1 : CoreActivityTab1
    2 : WebBridge
    3 : DetailCallback
    4 : CoreActivityTab1Sub
    5 : CoreTab3Callback
    6 : CoreTab3WebCallback
    7 : CoreTab4Callback
    8 : MainHybridCallback
    10 : LoginCallback
    11 ~ 14 : MenuClickListener
    15 : MessageDispatcher
    16 : SettingClickListener
    17 : ExitCallback
    18 : SugangTab1Callback
    19 : SugangTab1ItemCallback
    20 : SugangActivityTab2
    21 : SugangTab2Callback
    22 : SugangActivityTab3 (onItemAction)
    23 : SugangTab3DetailCallback
    25 : SugangTab4Callback
    26 : SugangTab4ItemCallback
    그 외 : ResultCallback, SugangActivityTab3Sub (onItemAction)
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
*/
public final class ActionHandler implements DialogListener, NetFunnelListener, ItemActionListener, ItemSelectListener
{
	/////////////////////////
	//   Field  variable   //
	/////////////////////////
	public final int type;
	/**
	 * The real class depends on type, and each branch casts it. A type that does not match its
	 * target therefore throws ClassCastException only when the callback runs. For the getInstance
	 * handler it is the HashMap that getMessage reads.
	 */
	public Object target;

	/////////////////////////
	// Constructor classes //
	/////////////////////////
	public static ActionHandler instance;

	/**
	 * Synchronized lazy creation means concurrent first calls still produce one type-0 handler.
	 * Its map starts empty, so getMessage returns "" for every key until entries are put into it.
	 */
	public static synchronized ActionHandler getInstance()
	{
		if(instance == null)
		{
			instance = new ActionHandler(0);
			instance.target = new HashMap();
		}

		return instance;
	}

	/**
	 * Leaves target null, which getMessage treats as having no entries.
	 */
	public ActionHandler(int type) { this.type = type; }
	public ActionHandler(int type, Object target) { this.type = type; this.target = target; }

	/////////////////////////
	//   Override  methods //
	/////////////////////////
	@Override
	public void onItemAction(int index, String name)
	{
		// Only type 22 has its own branch. Every other type goes to the default branch, which
		// expects a SugangActivityTab3Sub target.
		switch(type)
		{
			case 22:
				// Takes the entry at the tapped index from the table-config text stored under
				// buttonHybridYN for the current sugang table code. Only the exact string "Y"
				// switches the screen to its web view.
				String isHybrid = CallCodeParser.getItemAt(index, AppConfig.tableConfig.getTextByKey("buttonHybridYN", AppConfig.sugangTableCode));
				if("Y".equals(isHybrid))
				{
					((SugangActivityTab3)target).listLayout.setVisibility(View.GONE);
					((SugangActivityTab3)target).emptyView.setVisibility(View.GONE);
					((SugangActivityTab3)target).webView.setVisibility(View.VISIBLE);
					try
					{
						// The URL comes from the configured web request for the current server
						// key. search_idx is 1-based, so tapping index 0 yields
						// ...&page=2&search_idx=1. If building or loading fails, the stack trace
						// is printed and the web view stays visible.
						String view_url = NetworkUtil.buildUrl(AppInfo.getInstance().getConfig().getWebRequest(AppInfo.getInstance().getConfigResponse().serverKey), "/core?attribute=jsp_topButtonList");
						view_url += new String("&page=2");
						view_url += new String("&search_idx=" + (index+1));
						((SugangActivityTab3)target).webView.loadUrl(view_url);
					}
					catch(Exception e) { e.printStackTrace(); }
				}
				else
				{
					new ListLoadTask((SugangActivityTab3)target, index, name).execute(new String[0]);
				}
				break;

			default:
				// Runs a background task for the tapped name; the index is not used on this path.
				new BackgroundTask((SugangActivityTab3Sub)target, name).execute();
				break;
		}
	}

	@Override
	public void onDialogResult(final int resultCode)
	{
		// Most branches act only when resultCode is 1. Types 1, 4, 12, 13, 14 and 20 act on any
		// result.
		switch(type)
		{
			case 1:
				((CoreActivityTab1)target).finish();
				break;

			// Types 2, 6, 7, 18 and 19 follow the same pattern. They open the login screen with
			// CLEAR_TOP and SINGLE_TOP, so an existing login activity is reused and the screens
			// above it are cleared. Then they finish the current screen.
			case 2:
				if(resultCode == 1)
				{
					Intent intent = new Intent(((WebBridge)target).activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((WebBridge)target).activity.startActivity(intent);
					((WebBridge)target).activity.finish();
				}
				break;

			// Unlike the other login redirects, this branch leaves the detail screen unfinished.
			case 3:
				if(resultCode == 1)
				{
					Intent intent = new Intent(((DetailCallback)target).detail, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((DetailCallback)target).detail.startActivity(intent);
				}
				break;

			case 4:
				((CoreActivityTab1Sub)target).finish();
				break;

			case 5:
				if(resultCode == 1) CoreActivityTab3.onConfirm(((CoreTab3Callback)target).activity);
				break;

			case 6:
				if(resultCode == 1)
				{
					Intent intent = new Intent(((CoreTab3WebCallback)target).activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((CoreTab3WebCallback)target).activity.startActivity(intent);
					((CoreTab3WebCallback)target).activity.finish();
				}
				break;

			case 7:
				if(resultCode == 1)
				{
					Intent intent = new Intent(((CoreTab4Callback)target).activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((CoreTab4Callback)target).activity.startActivity(intent);
					((CoreTab4Callback)target).activity.finish();
				}
				break;

			case 8:
				if(resultCode == 1)
				{
					Intent intent = new Intent(((MainHybridCallback)target).activity.activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((MainHybridCallback)target).activity.startActivity(intent);
					((MainHybridCallback)target).activity.finish();
				}
				break;

			case 10:
				if(resultCode == 1) ((LoginCallback)target).activity.finish();
				break;

			case 11:
				if(resultCode == 1)
				{
					MenuClickListener listener = (MenuClickListener)target;
					MainActivity.startMenuAction(listener.activity, listener.menuInfo);
				}
				break;

			// Types 12 to 14 ask the main activity for a server check first. Each then opens its
			// own screen: core, basket or sugang.
			case 12:
			{
				((MenuClickListener)target).activity.requestServerCheck();
				((MenuClickListener)target).activity.startActivity(new Intent(((MenuClickListener)target).activity, CoreActivity.class));
				break;
			}

			case 13:
			{
				((MenuClickListener)target).activity.requestServerCheck();
				((MenuClickListener)target).activity.startActivity(new Intent(((MenuClickListener)target).activity, BasketActivity.class));
				break;
			}

			case 14:
			{
				((MenuClickListener)target).activity.requestServerCheck();
				((MenuClickListener)target).activity.startActivity(new Intent(((MenuClickListener)target).activity, SugangActivity.class));
				break;
			}

			// The target here is a MessageDispatcher, and its own target is the settings screen.
			// The logged-in flag is cleared before navigating to login.
			case 15:
				if(resultCode == 1)
				{
					AppInfo.getInstance().getConfigResponse().loggedIn = false;

					SettingActivity activity = (SettingActivity)((MessageDispatcher)target).target;
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
				break;

			// Performs a full reset in this order. It sets the shared message handler mode to 1
			// and clears the saved login and settings preferences. It then clears the SQLite info
			// and deletes the database file, and clears the resource info and deletes the resource
			// folder. Finally it logs out and returns to login.
			case 16:
				if(resultCode == 1)
				{
					AppConfig.messageHandler.mode = 1;
					SettingClickListener settingListener = ((SettingClickListener)target);
					// theme and soundName are written as booleans and the other three keys as
					// strings. Putting a null string removes that key from the preferences.
					String[] array = { "choiceLanguage", "timeOut", "theme", "soundName", "soundPlayTime" };

					// 기본정보 초기화
					SharedPreferences save = settingListener.activity.getSharedPreferences("SaveUserInfo", 0);

					if(save != null)
					{
						SharedPreferences.Editor edit = save.edit();
						edit.putString("univ", "");
						edit.putString("id", "");
						edit.putString("pwd", "");
						edit.putBoolean("saveId", false);
						edit.putBoolean("savePwd", false);
						edit.putString(array[0], null);
						edit.putString(array[1], null);
						edit.putBoolean(array[2], false);
						edit.putBoolean(array[3], false);
						edit.putString(array[4], null);
						// commit writes synchronously, so the cleared values are stored before the
						// files are deleted.
						edit.commit();
					}

					// SQLite 정보 초기화
					SharedPreferences sqliteInfo = settingListener.activity.getSharedPreferences("SaveSqliteInfo", 0);

					if(sqliteInfo != null)
					{
						SharedPreferences.Editor edit = sqliteInfo.edit();
						edit.putString("dbuniv", "");
						edit.putString("dbdate", "");
						edit.commit();
					}

					String sqlite_url = settingListener.activity.getFilesDir().getAbsolutePath() + "/sqlite.db";

					File sqlitedir = new File(sqlite_url);
					// The result of delete is ignored; a file that could not be removed does not
					// stop the reset.
					if(sqlitedir.exists()) sqlitedir.delete();

					// 리소스 정보 초기화
					SharedPreferences resourceInfo = settingListener.activity.getSharedPreferences("SaveResourceInfo", 0);

					if(resourceInfo != null)
					{
						SharedPreferences.Editor edit = resourceInfo.edit();
						edit.putString("resuniv", null);
						edit.putString("resdate", null);
						edit.commit();
					}

					String resource_url = settingListener.activity.getFilesDir().getAbsolutePath() + "/resource/";

					File resourcedir = new File(resource_url);
					// A recursive delete is needed because File.delete cannot remove a non-empty
					// directory.
					if(resourcedir.exists()) CallCodeParser.deleteRecursive(resourcedir);

					AppInfo.getInstance().getConfigResponse().loggedIn = false;

					// 로그인화면 이동
					Intent intent = new Intent(settingListener.activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					settingListener.activity.startActivity(intent);
					settingListener.activity.finish();
				}
				break;

			case 17:
				if(resultCode == 1) ((ExitCallback)target).activity.finish();
				break;

			case 18:
				if(resultCode == 1)
				{
					Intent intent = new Intent(((SugangTab1Callback)target).activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((SugangTab1Callback)target).activity.startActivity(intent);
					((SugangTab1Callback)target).activity.finish();
				}
				break;

			case 19:
				if(resultCode == 1)
				{
					SugangActivityTab1 owner = ((SugangTab1ItemCallback)target).owner;
					Intent intent = new Intent(owner, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					owner.startActivity(intent);
					owner.finish();
				}
				break;

			case 20:
				((SugangActivityTab2)target).finish();
				break;

			case 21:
				if(resultCode == 1)
				{
					SugangTab2Callback callback = (SugangTab2Callback)target;
					// Passes the tab's currently selected value along with the item key and value.
					SugangActivityTab2.applyCourse(callback.activity, callback.itemKey, callback.itemValue, callback.activity.selectedValue);
				}
				break;

			case 23:
				if(resultCode == 1)
				{
					SugangTab3DetailCallback callback = (SugangTab3DetailCallback)target;
					// A null prefix counts as empty. For example, prefix "A" with extraParam "B"
					// gives "AB", and prefix null with extraParam "B" gives "B".
					String param = new StringBuilder().append(callback.prefix != null ? callback.prefix : "").append(callback.activity.extraParam).toString();
					SugangActivityTab3Detail.applyCourse(callback.activity, callback.itemKey, callback.itemValue, param);
				}
				break;

			case 25:
				if(resultCode == 1) SugangActivityTab4.onConfirm(((SugangTab4Callback)target).activity);
				break;

			case 26:
				if(resultCode == 1)
				{
					SugangTab4ItemCallback callback = (SugangTab4ItemCallback)target;
					SugangActivityTab4.setting(callback.activity, callback.itemKey, callback.itemValue);
				}
				break;

			// Any type without its own case expects a ResultCallback. On confirm it returns result
			// code 2 to the calling activity and closes it.
			default:
				if(resultCode == 1)
				{
					ResultCallback callback = (ResultCallback)target;
					callback.activity.setResult(2);
					callback.activity.finish();
				}
				break;
		}
	}

	/**
	 * Returns 1 for Wi-Fi, 2 for mobile and 3 for WiMAX. It returns 5 when there is no active
	 * network or the network is of another type. It returns 4 when anything throws, for example
	 * when target is not a Context.
	 */
	public int getNetworkType()
	{
		try
		{
			ConnectivityManager manager = (ConnectivityManager)((Context)target).getSystemService(Context.CONNECTIVITY_SERVICE);

			if(manager.getActiveNetworkInfo() != null)
			{
				NetworkInfo info = manager.getActiveNetworkInfo();

				if(info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
				if(info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
				if(info.getType() == ConnectivityManager.TYPE_WIMAX) return 3;
			}

			return 5;
		}
		catch(Exception e) { return 4; }
	}

	/**
	 * The queue let the user through, so the app moves from login to the main screen with
	 * CLEAR_TOP and closes the login activity.
	 */
	@Override
	public void onPassed()
	{

		LoginActivity activity = (LoginActivity)target;
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Performs the same navigation as onPassed.
	 */
	@Override
	public void onReload()
	{

		LoginActivity activity = (LoginActivity)target;
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Shows the blocked alert with localized title and body. It does not navigate or finish any
	 * screen.
	 */
	@Override
	public void onBlocked()
	{
		LoginActivity activity = ((LoginActivity)target).activity;
		String title = AppConfig.texts.getText("alert_title_netfunnel_block");
		String body = AppConfig.texts.getText("alert_msg_netfunnel_block");
		new AlertDialogHelper(activity, title, body).show();
	}

	//다국어처리
	public String getMessage(String key)
	{
		// Works only when target is a HashMap, as on the getInstance handler. A null target or a
		// missing key returns "".
		MessageEntry entry = target == null ? null : (MessageEntry)((HashMap)target).get(key);

		if(entry == null)
		{
			return "";
		}

		// Uses the English text when the language is "en" and the default text otherwise. The
		// regex matches a literal backslash followed by n. So stored text A\nB, written with those
		// two characters, becomes two lines.
		return (AppConfig.language.equals("en") ? entry.englishText : entry.text).replaceAll("\\\\n", "\n");
	}
}
