/*
 * Carries the screen, key and argument of a tab 2 code-and-section application from the confirm
 * dialog to its handler; it has no logic.
 */
package sugang;

import kr.co.rennovel.common.activity.sugang.SugangActivityTab2;

// 수강신청 탭2 과목코드/분반 신청 확인 (ActionHandler 21)
public final class SugangTab2Callback {
    public final SugangActivityTab2 activity;
    public final String itemKey;
    public final String itemValue;

    public SugangTab2Callback(SugangActivityTab2 activity, String itemKey, String itemValue) {
        this.activity = activity;
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }
}
