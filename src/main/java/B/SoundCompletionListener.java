/*
 * Rewinds the alert sound to position zero when playback ends, so the next start plays it from the
 * beginning.
 */
package B;

import android.media.MediaPlayer;

// 알림음 재생 끝: 다음 재생을 처음부터
public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
