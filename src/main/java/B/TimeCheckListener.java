package B;

import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.main.MainActivity;

// 서버 시간 확인 요청의 응답 처리 (requestTime: 요청 보낸 시각)
public final class TimeCheckListener implements DataListener {
    public final MainActivity activity;
    public final long requestTime;

    public TimeCheckListener(MainActivity activity, long requestTime) {
        this.activity = activity;
        this.requestTime = requestTime;
    }

    @Override
    public void onResult(Result result) {
    }
}
