/*
 * Builds the settings screen: onCreate inflates the layout, applies dark-theme backgrounds, and
 * wires the menu rows, the timeout seek bar, the theme radio buttons, and the sound checkbox with
 * its hour, minute and second pickers. setupLabels fills in localized texts from AppConfig.texts.
 * The sound switch and chosen time are stored in the "SaveUserInfo" preferences under "soundName"
 * and "soundPlayTime", and onCreate reads them back to restore the controls. The static helpers
 * saveSoundPlayTime, logout and setDividerColor take the activity or picker as an argument.
 * setupLabels and setSoundControlsEnabled use fields that only onCreate assigns, so they must run
 * after those lookups.
 */
package kr.co.rennovel.common.activity.main;

import B.AppVersion;
import app.main.SettingClickListener;
import B.TimeSeekBarListener;
import B.TimeFormatter;
import B.TimeValueChangeListener;
import B.SoundCheckBoxListener;

import app.util.CallCodeParser;

import app.remote.ResultLoader;

import app.action.ActionHandler;
import app.action.MessageDispatcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;

import kr.co.rennovel.common.view.HeaderView;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.BaseActivity;
import app.common.NetworkUtil;

public class SettingActivity extends BaseActivity {
    public static final int NO_FLAG = 0;
    /**
     * Holds the four menu rows looked up in onCreate; each row gets its index 0–3 as tag and all
     * share rowClickListener.
     */
    public final TableRow[] menuRows = new TableRow[4];
    /**
     * Same listener class as themeClickListener but built with 1 instead of 0; this one is
     * attached to every menu row.
     */
    public final SettingClickListener rowClickListener = new SettingClickListener(this, 1);
    /**
     * Attached to both theme radio buttons in setupLabels.
     */
    public final SettingClickListener themeClickListener = new SettingClickListener(this, 0);
    /**
     * Hour, minute and second pickers; assigned in onCreate and read by saveSoundPlayTime to build
     * the stored time string.
     */
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public NumberPicker secondPicker;
    public SettingActivity activity;
    /**
     * Maximum comes from the max_timeout message; position is the configured timeout divided by
     * 60.
     */
    public SeekBar timeoutBar;
    public RadioButton lightModeButton;
    public RadioButton darkModeButton;
    /**
     * Shows the sound time as "HH : mm : ss" with spaced colons, and is dimmed to 0.4 alpha when
     * sound is off.
     */
    public TextView timeText;

    /**
     * Fills the localized texts; it dereferences lightModeButton and darkModeButton, which only
     * onCreate assigns, so it needs those lookups done first.
     */
    @Override
    public final void setupLabels() {
        // 헤더
        HeaderView header = (HeaderView) findViewById(2131165305);
        MessageDispatcher dispatcher = AppConfig.texts;
        header.showHeaderTitle(dispatcher.getText("title_setting"), true, false);

        // 섹션 제목
        TextView systemMgrText = (TextView) findViewById(2131165462);
        TextView sessionMgrText = (TextView) findViewById(2131165461);
        TextView themeMgrText = (TextView) findViewById(2131165463);
        TextView soundMgrText = (TextView) findViewById(2131165419);

        systemMgrText.setText(dispatcher.getText("title_system_mgr"));
        sessionMgrText.setText(dispatcher.getText("title_session_mgr"));
        themeMgrText.setText(dispatcher.getText("title_theme_mgr"));
        soundMgrText.setText(dispatcher.getText("title_sound_mgr"));

        ActionHandler actions = AppConfig.actions;
        // The sound section title stays visible only when both timeCheck_useYN and soundPlayYN are
        // "Y"; any other value, including null, hides it.
        if ("Y".equals(actions.getMessage("timeCheck_useYN")) && "Y".equals(actions.getMessage("soundPlayYN"))) {
        } else {
            soundMgrText.setVisibility(View.GONE);
        }

        // 메뉴 항목
        TextView versionText = (TextView) findViewById(2131165481);
        TextView logoutText = (TextView) findViewById(2131165470);
        TextView resetText = (TextView) findViewById(2131165474);
        TextView langText = (TextView) findViewById(2131165469);

        AppVersion appVersion = new AppVersion(this.getApplicationContext());
        versionText.setText(dispatcher.getText("set_version") + "(" + appVersion.getVersionName() + ")");
        logoutText.setText(dispatcher.getText("set_logout"));
        resetText.setText(dispatcher.getText("set_reset"));
        langText.setText(dispatcher.getText("set_lang"));

        TextView timeoutLabel = (TextView) findViewById(2131165478);
        TextView timeoutValue = (TextView) findViewById(2131165479);
        timeoutLabel.setText(dispatcher.getText("set_time"));
        // Integer division by 60: a timeout of 1800 shows "30" followed by the text_min text, and
        // 90 shows "1".
        timeoutValue.setText((AppConfig.timeout / 60L) + dispatcher.getText("text_min"));

        // 테마 라디오 (기본값 설정)
        String nLabel = dispatcher.getText("set_theme_n");
        // When the lookup returns an empty string a fixed Korean label is used instead; a null
        // result is passed on unchanged.
        if ("".equals(nLabel)) {
            nLabel = "라이트 모드";
        }
        this.lightModeButton.setText(nLabel);
        this.lightModeButton.setTextColor(Color.GRAY);
        this.lightModeButton.setTextSize(14.0f);

        String dLabel = dispatcher.getText("set_theme_d");
        if ("".equals(dLabel)) {
            dLabel = "다크 모드";
        }
        this.darkModeButton.setText(dLabel);
        this.darkModeButton.setTextColor(Color.GRAY);
        this.darkModeButton.setTextSize(14.0f);

        // 클릭 리스너
        this.lightModeButton.setOnClickListener(this.themeClickListener);
        this.darkModeButton.setOnClickListener(this.themeClickListener);
    }

    /**
     * Saves the switch as "soundName" with a synchronous commit, then enables or dims the time
     * text and the three pickers, which must already be assigned. Returns early without touching
     * the controls when no preferences object is available.
     */
    public final void setSoundControlsEnabled(boolean enabled) {
        SharedPreferences pref = getSharedPreferences("SaveUserInfo", Context.MODE_PRIVATE);
        if (pref == null) {
            return;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("soundName", enabled);
        editor.commit();

        // Enabled uses full opacity and disabled uses 0.4 alpha, so the time display looks greyed
        // out.
        if (enabled) {
            timeText.setAlpha(1.0f);
            timeText.setEnabled(true);
            hourPicker.setEnabled(true);
            minutePicker.setEnabled(true);
            secondPicker.setEnabled(true);
        } else {
            editor.putBoolean("soundName", enabled);
            timeText.setAlpha(0.4f);
            timeText.setEnabled(false);
            hourPicker.setEnabled(false);
            minutePicker.setEnabled(false);
            secondPicker.setEnabled(false);
        }
    }

    /**
     * Builds every control and restores saved values. Order matters: setSoundControlsEnabled at
     * the end needs timeText and the pickers, and the radio buttons must exist before setupLabels
     * styles them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131361859);
        activity = this;

        HeaderView header = findViewById(2131165305);

        AppInfo appInfo = AppInfo.getInstance();
        // Server-specific request settings; its lastRowFlag decides whether the fourth menu row is
        // shown.
        app.model.WebRequest requestParser = appInfo.getConfig().getWebRequest(appInfo.getConfigResponse().serverKey);

        // 다크모드
        if (NetworkUtil.isDarkTheme) {
            TableLayout firstTableLayout = (TableLayout) findViewById(2131165435);
            firstTableLayout.setBackgroundColor(Color.parseColor("#393939"));
            TableLayout secondTableLayout = (TableLayout) findViewById(2131165436);
            secondTableLayout.setBackgroundColor(Color.parseColor("#393939"));
            TableLayout calendarLayout = (TableLayout) findViewById(2131165437);
            calendarLayout.setBackgroundColor(Color.parseColor("#393939"));
            TableLayout setHeaderLayout = (TableLayout) findViewById(2131165438);
            setHeaderLayout.setBackgroundColor(Color.parseColor("#393939"));
        }

        // 사운드 보이기/숨기기
        try {
            ActionHandler actions = AppConfig.actions;
            // Hides the sound header only when neither timeCheck_useYN nor soundPlayYN is "Y"; any
            // exception during this check is caught and the header is left as is.
            if (!"Y".equals(actions.getMessage("timeCheck_useYN")) && !"Y".equals(actions.getMessage("soundPlayYN"))) {
                View soundHeader = findViewById(2131165438);
                soundHeader.setVisibility(View.GONE);
            }
        } catch (Exception lastError) {
        }

        // 메뉴 행
        menuRows[0] = (TableRow) findViewById(2131165288);
        menuRows[1] = (TableRow) findViewById(2131165289);
        menuRows[2] = (TableRow) findViewById(2131165290);
        menuRows[3] = (TableRow) findViewById(2131165291);
        // A lastRowFlag of "N" hides the fourth row and its divider; a null flag throws
        // NullPointerException here.
        if (requestParser.lastRowFlag.equals("N")) {
            View lastRowDivider = findViewById(2131165292);
            menuRows[3].setVisibility(View.GONE);
            lastRowDivider.setVisibility(View.GONE);
        }
        // Every row, hidden or not, gets its array index as tag and the shared click listener.
        for (int index = 0; index < menuRows.length; ++index) {
            menuRows[index].setTag(index);
            menuRows[index].setOnClickListener(rowClickListener);
        }

        // 아이콘
        ImageView resetIcon = (ImageView) findViewById(2131165314);
        D.IconSetter.setIcon(activity, resetIcon, "icon_reset");
        ImageView verIcon = (ImageView) findViewById(2131165316);
        D.IconSetter.setIcon(activity, verIcon, "icon_ver");
        ImageView logutIcon = (ImageView) findViewById(2131165313);
        D.IconSetter.setIcon(activity, logutIcon, "icon_lock");
        ImageView timeIcon = (ImageView) findViewById(2131165315);
        D.IconSetter.setIcon(activity, timeIcon, "icon_time");
        ImageView languageIcon = (ImageView) findViewById(2131165312);
        D.IconSetter.setIcon(activity, languageIcon, "icon_language");

        // 타임아웃
        ActionHandler actions = AppConfig.actions;
        String maxTimeoutStr = actions.getMessage("max_timeout");
        // The parsed max_timeout becomes the seek bar maximum, and progress uses the same division
        // by 60, so 1800 starts the bar at 30.
        int maxTimeout = CallCodeParser.toInt(maxTimeoutStr);
        this.timeoutBar = (SeekBar) findViewById(2131165246);
        this.timeoutBar.setMax(maxTimeout);
        this.timeoutBar.setProgress((int) (AppConfig.timeout / 60L));
        this.timeoutBar.setOnSeekBarChangeListener(new TimeSeekBarListener(this));

        // 라디오 초기화
        this.lightModeButton = (RadioButton) findViewById(2131165378);
        this.darkModeButton = (RadioButton) findViewById(2131165379);
        // Preselects the radio button matching the current theme flag.
        if (NetworkUtil.isDarkTheme) {
            this.darkModeButton.setChecked(true);
        } else {
            this.lightModeButton.setChecked(true);
        }

        // 사운드
        SharedPreferences soundPref = getSharedPreferences("SaveUserInfo", Context.MODE_PRIVATE);
        // Defaults to off when nothing has been saved.
        boolean soundSwitch = soundPref.getBoolean("soundName", false);
        CheckBox soundCheckbox = (CheckBox) findViewById(2131165417);
        soundCheckbox.setChecked(soundSwitch);

        TextView soundHeaderText = (TextView) findViewById(2131165418);
        MessageDispatcher dispatcher = AppConfig.texts;
        soundHeaderText.setText(dispatcher.getText("set_sound"));

        // 시간 (저장값이 "HH:mm:ss" 형식이 아니면 기본값 사용)
        String[] timeSplit = null;
        String savedPlayTime = soundPref.getString("soundPlayTime", null);
        // A saved value is used only if it is exactly 8 characters, the length of "HH:mm:ss" as
        // written by saveSoundPlayTime; otherwise the soundPlayTime message is split instead. For
        // example "07:05:30" splits into 07, 05 and 30, which parseInt later turns into 7, 5 and
        // 30.
        if (savedPlayTime == null || savedPlayTime.length() != 8) {
            String timeString = actions.getMessage("soundPlayTime");
            timeSplit = timeString.split(":");
        } else {
            String saveString = soundPref.getString("soundPlayTime", null);
            timeSplit = saveString.split(":");
        }
        this.timeText = (TextView) findViewById(2131165279);
        // Needs at least three colon-separated parts; fewer parts throw
        // ArrayIndexOutOfBoundsException here.
        timeText.setText(timeSplit[0] + " : " + timeSplit[1] + " : " + timeSplit[2]);

        this.hourPicker = (NumberPicker) findViewById(2131165308);
        this.minutePicker = (NumberPicker) findViewById(2131165355);
        this.secondPicker = (NumberPicker) findViewById(2131165410);

        // Each picker wraps around and is limited to 0–23 or 0–59; its formatter and its change
        // listener get index 0, 1 or 2 for hour, minute and second.
        hourPicker.setWrapSelectorWheel(true);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_AFTER_DESCENDANTS);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(new TimeFormatter(0));
        minutePicker.setWrapSelectorWheel(true);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_AFTER_DESCENDANTS);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(new TimeFormatter(1));
        secondPicker.setWrapSelectorWheel(true);
        secondPicker.setDescendantFocusability(NumberPicker.FOCUS_AFTER_DESCENDANTS);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setFormatter(new TimeFormatter(2));

        // Each part must be numeric, or parseInt throws NumberFormatException.
        hourPicker.setValue(Integer.parseInt(timeSplit[0]));
        minutePicker.setValue(Integer.parseInt(timeSplit[1]));
        secondPicker.setValue(Integer.parseInt(timeSplit[2]));

        // 디바이더 제거
        setDividerColor(hourPicker, Color.parseColor("#00ffffff"));
        setDividerColor(minutePicker, Color.parseColor("#00ffffff"));
        setDividerColor(secondPicker, Color.parseColor("#00ffffff"));

        hourPicker.setOnValueChangedListener(new TimeValueChangeListener(this, 0));
        minutePicker.setOnValueChangedListener(new TimeValueChangeListener(this, 1));
        secondPicker.setOnValueChangedListener(new TimeValueChangeListener(this, 2));

        TextView colonA = (TextView) findViewById(2131165309);
        TextView colonB = (TextView) findViewById(2131165356);
        colonA.setText(":");
        colonB.setText(":");

        // Applies and re-saves the restored switch state, now that every control it touches
        // exists.
        setSoundControlsEnabled(soundCheckbox.isChecked());

        soundCheckbox.setOnClickListener(new SoundCheckBoxListener(this, soundCheckbox));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Passing 0 for both animations suppresses the transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Writes the picker values as zero-padded "HH:mm:ss". For example 7, 5 and 30 become
     * "07:05:30", which is 8 characters and so passes the length check in onCreate. The same time
     * is then shown in timeText with spaced colons, even when no preferences were available to
     * save it.
     */
    public static void saveSoundPlayTime(SettingActivity activity){
        // preferences 저장
        String savedSoundPlayTime = "";

        SharedPreferences pref = activity.getSharedPreferences("SaveUserInfo", Context.MODE_PRIVATE);
        if(pref != null){
            SharedPreferences.Editor editor = pref.edit();
            savedSoundPlayTime = String.format("%02d", activity.hourPicker.getValue())+":"+
                    String.format("%02d", activity.minutePicker.getValue())+":"+
                    String.format("%02d", activity.secondPicker.getValue());

            editor.putString("soundPlayTime", savedSoundPlayTime);

            editor.commit();
        }

        String soundPlayTime =
                String.format("%02d", activity.hourPicker.getValue())+" : "+
                        String.format("%02d", activity.minutePicker.getValue())+" : "+
                        String.format("%02d", activity.secondPicker.getValue());

        activity.timeText.setText(soundPlayTime);
    }

    public static void logout(SettingActivity activity){
        String useSamlYN = AppConfig.actions.getMessage("logout");
        // With "Y", shows loading and sends a request to the server's logout URL, with a
        // MessageDispatcher built from 15 and the activity as the response handler. Loading is
        // hidden here only if building or sending the request throws.
        if ("Y".equals(useSamlYN)) {
            activity.showLoading();

            app.model.WebRequest r = AppInfo.getInstance().getConfig().getWebRequest(AppInfo.getInstance().getConfigResponse().serverKey);

            try {
                String url = NetworkUtil.buildUrl(r, "/login?attribute=logout");
                ResultLoader request = new ResultLoader(0);
                MessageDispatcher rsp = new MessageDispatcher(15, activity);
                request.send(url, rsp);
            } catch (Exception e) {
                activity.hideLoading();
                e.printStackTrace();
            }
        } else {
            // Otherwise marks the session as logged out locally and opens LoginActivity. CLEAR_TOP
            // with SINGLE_TOP reuses an existing LoginActivity on the stack and closes the
            // activities above it, and finish closes this screen.
            AppInfo info = AppInfo.getInstance();
            info.getConfigResponse().loggedIn = false;
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    // NumberPicker의 선택 구분선(mSelectionDivider)을 리플렉션으로 교체
    public static void setDividerColor(NumberPicker picker, int color) {

        // Scans NumberPicker's declared fields for mSelectionDivider and replaces it only on the
        // given picker, stopping at the first match. If no field has that name nothing changes,
        // and errors from setting it are only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for(Field pf : pickerFields){
            if(pf.getName().equals("mSelectionDivider")){
                pf.setAccessible(true);

                try{
                    pf.set(picker, new ColorDrawable(color));
                }catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
