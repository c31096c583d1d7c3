// Stands in for androidx.appcompat.widget.SearchView (appcompat is not served): only l(int), the
// suggestion-click entry that ItemClickHandler mode 5 calls. No suggestions adapter is kept here.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    /**
     * Only an empty LinearLayout here, while appcompat's SearchView inflates its query field and
     * buttons.
     */
    public SearchView(Context context) {
        super(context);
    }

    public boolean l(int position) {
        return false;
    }
}
