/*
 * Overlay text for a list's state. It stays hidden until setState receives a nonzero state.
 */
package kr.co.rennovel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.AppConfig;

// 목록 상태 표시 (0 데이터 있음: 숨김, 2 데이터 없음, 3 응답 없음)
public class StatusView extends FrameLayout {
    public int state;
    public final TextView text;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden, so a list that never calls setState shows no status.
        setVisibility(GONE);
    }

    public void setState(int state) {
        this.state = state;
        // Any state other than 2 or 3 clears the text; an unknown nonzero state still makes the
        // view visible, empty.
        text.setText(state == 2 ? AppConfig.texts.getText("text_no_data") : state == 3 ? AppConfig.texts.getText("text_no_response") : "");
        setVisibility(state == 0 ? GONE : VISIBLE);
    }
}
