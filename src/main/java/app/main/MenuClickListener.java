package app.main;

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
    }
}
