/*
 * Carries the activity whose result is returned before it closes; the handler holding it does the
 * work.
 */
package sugang;

import android.app.Activity;

// 결과(2)를 돌려주고 화면 종료
public final class ResultCallback {
    public final Activity activity;

    public ResultCallback(Activity activity) {
        this.activity = activity;
    }
}
