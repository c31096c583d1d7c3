/*
 * Change handler for the hour, minute and second pickers of the alert time. A change in any one
 * picker makes SettingActivity save the whole alert time again.
 */
package B;

import android.widget.NumberPicker;

import kr.co.rennovel.common.activity.main.SettingActivity;

// 알림 시각 변경 (field: 0 시, 1 분, 2 초)
public final class TimeValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final SettingActivity activity;
    public final int field;

    public TimeValueChangeListener(SettingActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        SettingActivity.saveSoundPlayTime(activity);
    }
}
