/*
 * Slider handler for the session length in minutes. Every change, including ones made in code,
 * sets AppConfig.timeout to progress times 60 seconds, commits that value at once under "timeOut"
 * and rewrites the value label with the minute suffix.
 */
package B;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.AppConfig;
import kr.co.rennovel.common.activity.main.SettingActivity;

// 세션 유지 시간(분) 슬라이더: 초로 바꿔 "timeOut" 에 저장하고 표시를 고친다
public final class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;

    public TimeSeekBarListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Example: progress 30 gives 1800 seconds; multiplying by the long 60L keeps the product a
        // long.
        AppConfig.timeout = progress * 60L;
        SharedPreferences.Editor editor = activity.getSharedPreferences("SaveUserInfo", 0).edit();
        editor.putLong("timeOut", AppConfig.timeout);
        editor.commit();
        TextView timeoutValue = (TextView) activity.findViewById(2131165479);
        timeoutValue.setText(progress + AppConfig.texts.getText("text_min"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
