/*
 * Handles the reply to a server time request. The reply message is parsed with the screen's
 * millisecond date format, and the request send time and the parsed server time are passed to
 * MainActivity.checkElapsedTime.
 */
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

    // 응답 메시지는 서버 시각 "yyyy-MM-dd HH:mm:ss.SSS"; 응답이 없거나 읽을 수 없으면 늦은 응답(요청 시각 0)처럼 timeCheck_delay 뒤에 다시 확인한다
    @Override
    public void onResult(Result result) {
        // A reply that arrives after the screen has begun finishing is dropped.
        if (activity.isFinishing()) return;
        long serverTime;
        try {
            serverTime = activity.dateFormatMillis.parse(result.getMessage()).getTime();
        } catch (Exception e) {
            MainActivity.checkElapsedTime(activity, 0, 0);
            return;
        }
        MainActivity.checkElapsedTime(activity, requestTime, serverTime);
    }
}
