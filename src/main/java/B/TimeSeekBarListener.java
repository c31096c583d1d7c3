package B;

import android.widget.SeekBar;

import kr.co.rennovel.common.activity.main.SettingActivity;

// 세션 유지 시간(분) 슬라이더
public final class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingActivity activity;

    public TimeSeekBarListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
