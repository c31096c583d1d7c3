/*
 * Passes the context, target view and icon name straight to ImageLoader.loadImage.
 */
package D;

import android.content.Context;
import android.widget.ImageView;

import sugang.ImageLoader;

// 설정 화면 아이콘
public final class IconSetter {

    public static void setIcon(Context context, ImageView view, String name) {
        ImageLoader.loadImage(context, view, name);
    }
}
