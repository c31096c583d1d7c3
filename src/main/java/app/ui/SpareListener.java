package app.ui;

import kr.co.rennovel.common.activity.core.SpareActivity;

// 여석조회 응답 처리
public final class SpareListener {
    public final SpareActivity activity;

    public SpareListener(SpareActivity activity) {
        this.activity = activity;
    }
}
