/*
 * Holds one shared, changeable bitmap config, ARGB_8888 by default.
 */
package L;

import android.graphics.Bitmap;

// 헤더 이미지 디코딩 설정
public final class ImageConfig {
    public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
