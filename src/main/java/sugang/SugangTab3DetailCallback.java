/*
 * Carries the detail screen, a prefix and an application's key and argument to its handler. The
 * screen's extra parameter is not copied; only the activity reference is kept.
 */
package sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;

// 수강신청 상세 신청 확인 (ActionHandler 23): prefix + 화면의 extraParam 을 붙여 신청
public final class SugangTab3DetailCallback {
    public final SugangActivityTab3Detail activity;
    public final String prefix;
    public final String itemKey;
    public final String itemValue;

    public SugangTab3DetailCallback(SugangActivityTab3Detail activity, String prefix, String itemKey, String itemValue) {
        this.activity = activity;
        this.prefix = prefix;
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }
}
