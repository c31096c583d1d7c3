/*
 * Carries the tab 4 screen and the key and argument chosen in the confirm dialog, matching the
 * parameters of SugangActivityTab4.setting.
 */
package sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab4;

// 수강신청 탭4 변경 확인 (ActionHandler 26): itemKey 단추 글자(C 취소, S 설정), itemValue 인자
public final class SugangTab4ItemCallback {
    public final SugangActivityTab4 activity;
    public final String itemKey;
    public final String itemValue;

    public SugangTab4ItemCallback(SugangActivityTab4 activity, String itemKey, String itemValue) {
        this.activity = activity;
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }
}
