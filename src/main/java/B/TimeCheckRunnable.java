/*
 * Repeating main-screen task that shows the estimated server clock and plays the alert sound at
 * most once per instance. Each run subtracts the saved "timeGap" from the device clock, writes the
 * formatted time into timeCheckView and reposts itself after interval ms. It stops when the screen
 * closes or "timeStart" is off, and when the device clock has jumped it hands over to
 * refreshTimeCheck.
 */
package B;

import android.content.SharedPreferences;
import android.os.Handler;

import java.text.ParseException;

import app.common.AppConfig;
import kr.co.rennovel.common.activity.main.MainActivity;

// 서버 시간 표시와 알림음 주기 작업 (ms 단위)
public final class TimeCheckRunnable implements Runnable {
    public final MainActivity activity;
    public final Handler handler;
    public final long interval, changeGap, soundGap;
    public long lastTick;
    public boolean soundPlayed;

    public TimeCheckRunnable(MainActivity activity, Handler handler, long interval, long changeGap, long soundGap) {
        this.activity = activity;
        this.handler = handler;
        this.interval = interval;
        this.changeGap = changeGap;
        this.soundGap = soundGap;
    }

    // 화면이 닫히거나 늦은 응답으로 timeStart 가 꺼지면 멈춘다
    @Override
    public void run() {
        SharedPreferences pref = activity.getSharedPreferences("SaveUserInfo", 0);
        if (activity.isFinishing() || activity.isDestroyed() || !pref.getBoolean("timeStart", false)) return;
        long now = System.currentTimeMillis();
        // 기기 시계가 changeGap 넘게 바뀌었으면 서버 시간을 다시 받는다
        if (lastTick != 0 && Math.abs(now - lastTick - interval) > changeGap) {
            // Example: interval 1000, lastTick 10000 and now 13500 give |13500 - 10000 - 1000| =
            // 2500. That is over a changeGap of 2000, so the check restarts and nothing is
            // reposted.
            activity.refreshTimeCheck();
            return;
        }
        lastTick = now;
        long server = now - pref.getLong("timeGap", 0);
        String text = activity.dateFormat.format(server);
        activity.timeCheckView.setText(activity.timeCheckString + " " + text);

        // 알림음: 서버 시각이 저장한 시각(HH:mm:ss)에 이른 뒤 soundGap 안에 한 번
        if (!soundPlayed && pref.getBoolean("soundName", false) && "Y".equals(AppConfig.actions.getMessage("soundPlayYN"))) {
            try {
                String at = pref.getString("soundPlayTime", AppConfig.actions.getMessage("soundPlayTime"));
                // The first 11 characters of the formatted server time are joined to the saved
                // time and parsed back, so late is how many milliseconds the server clock has run
                // past that moment.
                long late = server - activity.dateFormat.parse(text.substring(0, 11) + at).getTime();
                if (late >= 0 && late < soundGap) {
                    soundPlayed = true;
                    activity.soundPlayer.start();
                }
            } catch (ParseException e) {
                soundPlayed = true; // 읽을 수 없는 시각이면 울리지 않는다
            }
        }
        handler.postDelayed(this, interval);
    }
}
