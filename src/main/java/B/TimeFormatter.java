/*
 * Number picker formatter that pads every value to at least two digits, so 5 is shown as "05".
 */
package B;

import android.widget.NumberPicker;

// 알림 시각 선택기의 두 자리 표시 (field: 0 시, 1 분, 2 초)
public final class TimeFormatter implements NumberPicker.Formatter {
    public final int field;

    public TimeFormatter(int field) {
        this.field = field;
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
