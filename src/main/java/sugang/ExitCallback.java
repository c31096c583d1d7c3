/*
 * Carries the activity to close for the handler that receives it; it holds no logic.
 */
package sugang;

import android.app.Activity;

// 화면 종료 확인
public final class ExitCallback {
    public final Activity activity;

    public ExitCallback(Activity activity) {
        this.activity = activity;
    }
}
