package x;

import android.content.Context;
import android.webkit.WebViewClient;

import kr.co.rennovel.common.activity.main.SugangFindWeb;

// 수강 검색 웹 화면의 페이지 처리
public final class SugangWebClient extends WebViewClient {
    public final SugangFindWeb activity;
    public final Context context;

    public SugangWebClient(SugangFindWeb activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
