/*
 * Builds list rows for three course tabs and for a plain text list, with viewType picking the
 * branch. Types 0 to 2 reuse convertView through a holder stored in its tag. They colour the row
 * from theme defaults in AppConfig.actions, let the lecture's own colours override them, and set
 * the label to CallCodeParser.formatItem of the Lecture. Any other type inflates a new TextView
 * for each row. Neither constructor sets host or layoutRes, so the caller must assign both before
 * the list draws.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.common.AppConfig;
import app.common.BaseActivity;
import app.common.NetworkUtil;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.core.CoreActivityTab2;
import kr.co.rennovel.common.activity.core.CoreActivityTab3;
import kr.co.rennovel.common.activity.core.CoreActivityTab4;
import app.model.Lecture;
import app.util.CallCodeParser;

public final class CourseListAdapter extends ArrayAdapter {

    /**
     * Cast in getView to CoreActivityTab2, Tab3 or Tab4 to match viewType; the default branch uses
     * it for the inflater service.
     */
    public BaseActivity host;
    /**
     * The layout inflated for each row in getView; it is kept apart from the resource id given to
     * super.
     */
    public int layoutRes;
    public final int viewType;   // 0=tab2, 1=tab3, 2=tab4, otherwise plain text

    /**
     * Items must be Lecture objects for types 0 to 2 and CharSequence for any other type, because
     * getView casts them.
     */
    public CourseListAdapter(Context context, int layoutResId, List list, int type) {
        super(context, layoutResId, list);
        this.viewType = type;
    }

    /**
     * viewType 3 falls into the default branch, which shows each item as plain text.
     */
    public CourseListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.viewType = 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0: {
                CoreActivityTab2 host = (CoreActivityTab2) this.host;
                TabTwoHolder viewHolder;
                if (convertView == null) {
                    // Inflated with no parent, and the holder keeps the label lookup so recycled
                    // rows skip findViewById.
                    convertView = host.getLayoutInflater().inflate(layoutRes, null);
                    viewHolder = new TabTwoHolder();
                    viewHolder.label = convertView.findViewById(R.id.label);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (TabTwoHolder) convertView.getTag();
                }
                Lecture lecture = (Lecture) getItem(position);
                // The theme default comes first; a non-null lecture colour for the current theme
                // replaces it.
                String fg = NetworkUtil.isDarkTheme
                        ? AppConfig.actions.getMessage("fgcolor_dk")
                        : AppConfig.actions.getMessage("fgcolor");
                String fg2 = NetworkUtil.isDarkTheme
                        ? lecture.fgColorDark : lecture.fgColor;
                if (fg2 != null) {
                    // A colour without a leading '#' gets one, so "FF0000" becomes "#FF0000" and
                    // "#00FF00" is kept as it is.
                    if (!fg2.startsWith("#")) fg = "#" + fg2; else fg = fg2;
                }
                String bg = NetworkUtil.isDarkTheme
                        ? AppConfig.actions.getMessage("bgcolor_dk")
                        : AppConfig.actions.getMessage("bgcolor");
                String bg2 = NetworkUtil.isDarkTheme
                        ? lecture.bgColorDark : lecture.bgColor;
                if (bg2 != null) {
                    if (!bg2.startsWith("#")) bg = "#" + bg2; else bg = bg2;
                }
                // Color.parseColor throws IllegalArgumentException on text it cannot read, so both
                // colours must be valid colour strings.
                convertView.setBackgroundColor(Color.parseColor(bg));
                viewHolder.label.setTextColor(Color.parseColor(fg));
                Spanned spanned = CallCodeParser.formatItem(lecture);
                viewHolder.label.setText(spanned);
                break;
            }
            case 1: {
                // Same steps as case 0, with the Tab3 host and holder.
                CoreActivityTab3 host = (CoreActivityTab3) this.host;
                TabThreeHolder viewHolder;
                if (convertView == null) {
                    convertView = host.getLayoutInflater().inflate(layoutRes, null);
                    viewHolder = new TabThreeHolder();
                    viewHolder.label = convertView.findViewById(R.id.label);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (TabThreeHolder) convertView.getTag();
                }
                Lecture lecture = (Lecture) getItem(position);
                String fg = NetworkUtil.isDarkTheme
                        ? AppConfig.actions.getMessage("fgcolor_dk")
                        : AppConfig.actions.getMessage("fgcolor");
                String fg2 = NetworkUtil.isDarkTheme
                        ? lecture.fgColorDark : lecture.fgColor;
                if (fg2 != null) {
                    if (!fg2.startsWith("#")) fg = "#" + fg2; else fg = fg2;
                }
                String bg = NetworkUtil.isDarkTheme
                        ? AppConfig.actions.getMessage("bgcolor_dk")
                        : AppConfig.actions.getMessage("bgcolor");
                String bg2 = NetworkUtil.isDarkTheme
                        ? lecture.bgColorDark : lecture.bgColor;
                if (bg2 != null) {
                    if (!bg2.startsWith("#")) bg = "#" + bg2; else bg = bg2;
                }
                convertView.setBackgroundColor(Color.parseColor(bg));
                viewHolder.label.setTextColor(Color.parseColor(fg));
                Spanned spanned = CallCodeParser.formatItem(lecture);
                viewHolder.label.setText(spanned);
                break;
            }
            case 2: {
                // Same steps as case 0, with the Tab4 host and holder.
                CoreActivityTab4 host = (CoreActivityTab4) this.host;
                TabFourHolder viewHolder;
                if (convertView == null) {
                    convertView = host.getLayoutInflater().inflate(layoutRes, null);
                    viewHolder = new TabFourHolder();
                    viewHolder.label = convertView.findViewById(R.id.label);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (TabFourHolder) convertView.getTag();
                }
                Lecture lecture = (Lecture) getItem(position);
                String fg = NetworkUtil.isDarkTheme
                        ? AppConfig.actions.getMessage("fgcolor_dk")
                        : AppConfig.actions.getMessage("fgcolor");
                String fg2 = NetworkUtil.isDarkTheme
                        ? lecture.fgColorDark : lecture.fgColor;
                if (fg2 != null) {
                    if (!fg2.startsWith("#")) fg = "#" + fg2; else fg = fg2;
                }
                String bg = NetworkUtil.isDarkTheme
                        ? AppConfig.actions.getMessage("bgcolor_dk")
                        : AppConfig.actions.getMessage("bgcolor");
                String bg2 = NetworkUtil.isDarkTheme
                        ? lecture.bgColorDark : lecture.bgColor;
                if (bg2 != null) {
                    if (!bg2.startsWith("#")) bg = "#" + bg2; else bg = bg2;
                }
                convertView.setBackgroundColor(Color.parseColor(bg));
                viewHolder.label.setTextColor(Color.parseColor(fg));
                Spanned spanned = CallCodeParser.formatItem(lecture);
                viewHolder.label.setText(spanned);
                break;
            }
            default: {
                // convertView is never reused here, so each call inflates a new row attached to
                // the parent's layout params.
                LayoutInflater inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView view = (TextView) inflater.inflate(layoutRes, parent, false);
                view.setText((CharSequence) getItem(position));
                // Only the dark theme overrides colours; in the light theme the row keeps the
                // layout's own.
                if (NetworkUtil.isDarkTheme) {
                    view.setTextColor(Color.WHITE);
                    view.setBackgroundColor(Color.parseColor("#393939"));
                }
                return view;
            }
        }
        return convertView;
    }
}
