/*
 * Shows a drawable chosen by a configured name mapping, falling back to a placeholder.
 */
package sugang;

import android.content.Context;
import android.widget.ImageView;

import app.common.AppConfig;
import kr.co.rennovel.common.R;

// 리소스 패키지의 이미지를 이름으로 불러와 표시: images.xml 이 이름을 그림 파일(drawable)로 바꾸고,
// 그 그림이 앱에 없으면 자리 표시
public final class ImageLoader {

    public static void loadImage(Context context, ImageView view, String name) {
        String file = AppConfig.messageHandler.getText(name);
        // An empty mapping skips the lookup, and getIdentifier returns 0 for a missing drawable,
        // so both cases fall back to the placeholder.
        int id = "".equals(file) ? 0 : context.getResources().getIdentifier(file, "drawable", context.getPackageName());
        view.setImageResource(id == 0 ? R.drawable.img_placeholder : id);
    }
}
