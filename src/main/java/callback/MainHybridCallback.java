package callback;

import kr.co.rennovel.common.activity.core.MainHybridActivity;

// 메인 하이브리드 화면 브리지
public final class MainHybridCallback {
    public final MainHybridActivity activity;

    public MainHybridCallback(MainHybridActivity activity) {
        this.activity = activity;
    }
}
