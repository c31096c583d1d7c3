/*
 * Keeps the label TextView of one list row; the class and field are visible only inside app.ui.
 */
package app.ui;

import android.widget.TextView;

// 강의 목록 행의 뷰 홀더
final class TabFourHolder {
    TextView label;
}
