package kr.co.rennovel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// 목록 상태 표시 (0 데이터 있음, 2 데이터 없음, 3 응답 없음)
public class StatusView extends FrameLayout {
    public int state;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        this.state = state;
    }
}
