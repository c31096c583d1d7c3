/*
 * Turns looping off once the alert sound is prepared, so each start plays it only once.
 */
package B;

import android.media.MediaPlayer;

// 알림음 준비 완료: 반복 없이 한 번만 울리게 (재생은 TimeCheckRunnable 이 정한 시각에)
public final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setLooping(false);
    }
}
