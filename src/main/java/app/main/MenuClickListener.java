/*
 * Decides what follows the check that opens a main menu area. The loading dialog is hidden first.
 * A null reply then offers a reconnect, code 999 shows the server message, code 200 opens the area
 * (directly or after its message), and any other code only shows the message. Each next step is a
 * dispatcher built from a number and this listener: area 0 has its own numbers, and the other
 * areas add area to a base, so area 2 on 200 gives ActionHandler 13.
 */
package app.main;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.dialog.DialogListener;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.main.MainActivity;

// 메뉴 진입 확인 요청의 응답 처리 (area: 0 여석, 1 과목조회, 2 관심과목, 3 수강신청)
public final class MenuClickListener implements DataListener {
    public final MainActivity activity;
    public final int menuInfo;
    public final int area;

    public MenuClickListener(MainActivity activity, int menuInfo, int area) {
        this.activity = activity;
        this.menuInfo = menuInfo;
        this.area = area;
    }

    @Override
    public void onResult(Result result) {
        activity.hideLoading();
        if (result == null) {
            // 재시도: 메뉴를 다시 누른 것처럼
            ServerCheckListener.alert(activity, null, area == 0 ? new ActionHandler(11, this) : new MessageDispatcher(10 + area, this));
        } else if (result.code == 999) {
            // 세션 만료: 로그인 화면으로
            ServerCheckListener.alert(activity, result.getMessage(), area == 0 ? new MessageDispatcher(9, this) : new ScreenDispatcher(12 + area, this));
        } else if (result.code == 200) {
            // 열린 기간: 메시지가 있으면 보여 준 뒤, 없으면 바로 영역 화면
            DialogListener open = area == 0 ? new ScreenDispatcher(11, this) : new ActionHandler(11 + area, this);
            if (result.getMessage() == null || "".equals(result.getMessage())) open.onDialogResult(1);
            else ServerCheckListener.alert(activity, result.getMessage(), open);
        } else {
            ServerCheckListener.alert(activity, result.getMessage(), null);
        }
    }
}
