package B;

import android.media.MediaPlayer;

// 알림음 준비 완료
public final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer player) {
    }
}
