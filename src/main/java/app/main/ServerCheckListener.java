package app.main;

import app.dialog.DialogListener;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.main.MainActivity;

// 메인 화면의 서버 점검 응답과 종료 확인
public final class ServerCheckListener implements DataListener, DialogListener {
    public final MainActivity activity;

    public ServerCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
    }

    @Override
    public void onDialogResult(int which) {
    }
}
