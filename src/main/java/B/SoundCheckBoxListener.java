/*
 * Click handler for the alert-sound checkbox. After every click it reads the box's new checked
 * state and enables or disables the settings screen's sound controls to match it.
 */
package B;

import android.view.View;
import android.widget.CheckBox;

import kr.co.rennovel.common.activity.main.SettingActivity;

// 알림음 사용 체크
public final class SoundCheckBoxListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final CheckBox checkBox;

    public SoundCheckBoxListener(SettingActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        activity.setSoundControlsEnabled(checkBox.isChecked());
    }
}
