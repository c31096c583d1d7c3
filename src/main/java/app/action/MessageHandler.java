/*
 * Holds localized text entries on a shared instance and handles confirm results for web-bridge
 * dialogs. The type fixed at construction decides what target is, and the mode decides what a
 * confirm does. getText, getTexts and getEntry read target as a HashMap of entries, so they work
 * on the getInstance handler. onDialogResult casts target to the bridge that matches the type.
 */
package app.action;

import android.content.Intent;

import java.util.HashMap;

import app.dialog.DialogListener;

import info.InfoItem;

import kr.co.rennovel.common.activity.main.LoginActivity;

import menu.JsBridge;

import notice.NoticeBridge;

import app.common.AppConfig;

/**
////////////////////////////////////////////////////////////////////////////////////////////
/// Initialization parameters                                                            ///
///                                                                                      ///
///   0 : Text bundle (getInstance)                                                      ///
///   1 : JsBridge                                                                       ///
///   3 : InfoItem 배열                                                                  ///
///   그 외 : NoticeBridge                                                               ///
////////////////////////////////////////////////////////////////////////////////////////////
*/
public final class MessageHandler implements DialogListener
{
	/////////////////////////
	//   Field  variable   //
	/////////////////////////
	// 기본 변수
	public final int type;

	// 확장 변수
	public int mode;
	/**
	 * This is a HashMap of entries for type 0, a JsBridge for type 1 and an InfoItem array for
	 * type 3. onDialogResult's default branch treats it as a NoticeBridge.
	 */
	public Object target;

	/////////////////////////
	// Constructor classes //
	/////////////////////////
	public static MessageHandler instance;

	/**
	 * Synchronized lazy creation yields one type-0 handler with an empty map and mode 1. Lookups
	 * return empty text until entries are added.
	 */
	public static synchronized MessageHandler getInstance()
	{
		if(instance == null)
		{
			instance = new MessageHandler();
			instance.target = new HashMap();
			instance.mode = 1;
		}

		return instance;
	}

	public MessageHandler() { type = 0; }
	public MessageHandler(int mode, InfoItem[] info) { type = 3; this.mode = mode; target = info; }
	public MessageHandler(Object target, int mode, int type) { this.type = type; this.target = target; this.mode = mode; }

	/////////////////////////
	//  Useful  methods    //
	/////////////////////////
	public String getText(String key)
	{
		TextEntry value = getEntry(key);
		if(value == null)
		{
			return "";
		}
		else
		{
			// Picks the English text when the language is "en" and the default text otherwise. A
			// missing key gives "".
			return AppConfig.language.equals("en") ? value.englishText : value.text;
		}
	}

	public String[] getTexts(String key)
	{
		TextEntry value = getEntry(key);
		if(value == null)
		{
			return new String[] { "" };
		}
		else
		{
			// Splits the chosen text on commas, so "a,b" becomes {"a","b"}. A missing key gives a
			// one-element array holding "".
			return AppConfig.language.equals("en") ? value.englishText.split(",") : value.text.split(",");
		}
	}

	public TextEntry getEntry(String key)
	{
		// A null target means no entries. Otherwise target must be the HashMap of entries, or the
		// cast throws.
		if(target == null) return null;
		return (TextEntry) ((HashMap) target).get(key);
	}

	/////////////////////////
	//   Override  methods //
	/////////////////////////
	@Override
	public void onDialogResult(int resultCode)
	{
		// Acts only when resultCode is 1. Mode 999 sends the bridge's activity to login with
		// CLEAR_TOP and SINGLE_TOP and finishes it. Mode 200 only finishes the activity. Other
		// modes do nothing.
		switch(type)
		{
			case 1: // JsBridge
				if(1 == resultCode)
				{
					if(mode == 999)
					{
						Intent intent = new Intent(((JsBridge)target).activity, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						((JsBridge)target).activity.startActivity(intent);
						((JsBridge)target).activity.finish();
					}
					else if(mode == 200)
					{
						((JsBridge)target).activity.finish();
					}
				}
				break;

			default: // NoticeBridge
				if(1 == resultCode)
				{
					if(mode == 999)
					{
						Intent intent = new Intent(((NoticeBridge)target).activity, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						((NoticeBridge)target).activity.startActivity(intent);
						((NoticeBridge)target).activity.finish();
					}
					else if(mode == 200)
					{
						((NoticeBridge)target).activity.finish();
					}
				}
				break;
		}
	}
}
