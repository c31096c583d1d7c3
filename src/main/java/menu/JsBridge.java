package menu;

import kr.co.rennovel.common.activity.main.SugangFindWeb;

// 수강 검색 웹 화면의 JS 브리지(swit)
public final class JsBridge {
    public final SugangFindWeb activity;

    public JsBridge(SugangFindWeb activity) {
        this.activity = activity;
    }
}
