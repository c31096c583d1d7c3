package sugang;

import android.content.Context;
import android.widget.ImageView;

// 리소스 패키지의 이미지를 이름으로 불러와 표시
public final class ImageLoader {

    public static void loadImage(Context context, ImageView view, String name) {
    }
}
