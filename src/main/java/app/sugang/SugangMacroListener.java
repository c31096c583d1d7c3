package app.sugang;

import kr.co.rennovel.common.activity.sugang.SugangMacro;

// 매크로 화면 응답 처리
public final class SugangMacroListener {
    public final SugangMacro activity;

    public SugangMacroListener(SugangMacro activity) {
        this.activity = activity;
    }
}
