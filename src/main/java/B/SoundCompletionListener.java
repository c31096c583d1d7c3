package B;

import android.media.MediaPlayer;

// 알림음 재생 끝
public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer player) {
    }
}
