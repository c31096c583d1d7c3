/*
 * Shows lecture items, each a Map, as single text rows. Each row combines the display code and the
 * name, with styles and colors taken from the message table for the current theme. The constructor
 * fixes the theme-specific keys and styles. getView starts each row from the table defaults. It
 * then uses any color the item map holds under the same key name. The item map becomes the row's
 * tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Map;

import app.util.CallCodeParser;
import app.common.AppConfig;
import app.common.BaseActivity;
import app.common.NetworkUtil;

/**
강의리스트를 위한 커스텀 어뎁터
*/
public final class LectureListAdapter extends ArrayAdapter
{
    /**
     * These keys are fixed at construction, so the theme is read only then. They serve both as
     * message-table keys and as item-map field names.
     */
    public final String fgColorKey;
    public final String bgColorKey;
    public final String dispStyle;
    public final String nameStyle;
    public final BaseActivity context;
    public final int layoutId;

    /**
     * getView sets these for each row: the message-table defaults for the current theme, replaced
     * by the item's own color when it has one.
     */
    public String fgColor;
    public String bgColor;

    public LectureListAdapter(BaseActivity context, int layoutId)
    {
        super(context, layoutId);
        this.context = context;
        this.layoutId = layoutId;

        fgColorKey = NetworkUtil.isDarkTheme ? "fgcolor_dk" : "fgcolor";
        bgColorKey = NetworkUtil.isDarkTheme ? "bgcolor_dk" : "bgcolor";

        fgColor = NetworkUtil.isDarkTheme ? AppConfig.actions.getMessage("fgcolor_dk") : AppConfig.actions.getMessage("fgcolor");
        bgColor = NetworkUtil.isDarkTheme ? AppConfig.actions.getMessage("bgcolor_dk") : AppConfig.actions.getMessage("bgcolor");

        dispStyle = NetworkUtil.isDarkTheme ? AppConfig.actions.getMessage("style_lecture_disp_dk") : AppConfig.actions.getMessage("style_lecture_disp");
        nameStyle = NetworkUtil.isDarkTheme ? AppConfig.actions.getMessage("style_lecture_name_dk") : AppConfig.actions.getMessage("style_lecture_name");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new row on every call instead of reusing convertView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView view = (TextView) inflater.inflate(layoutId, parent, false);
        // Each row starts from the theme defaults, so a row without its own color does not keep
        // the previous row's.
        fgColor = AppConfig.actions.getMessage(fgColorKey);
        bgColor = AppConfig.actions.getMessage(bgColorKey);

        // An item color replaces the default only when it is non-null and, after trimming, neither
        // "null" nor empty. A missing '#' is added, so "1A2B3C" becomes "#1A2B3C".
        if(((Map) getItem(position)).get(fgColorKey) != null && !((String) ((Map) getItem(position)).get(fgColorKey)).trim().equals("null") && !((String) ((Map) getItem(position)).get(fgColorKey)).trim().equals(""))
        {
            fgColor = (String) ((Map) getItem(position)).get(fgColorKey);
            if(!fgColor.startsWith("#")) fgColor = "#" + fgColor;
        }

        if(((Map) getItem(position)).get(bgColorKey) != null && !((String) ((Map) getItem(position)).get(bgColorKey)).trim().equals("null") && !((String) ((Map) getItem(position)).get(bgColorKey)).trim().equals(""))
        {
            bgColor = (String) ((Map) getItem(position)).get(bgColorKey);
            if(!bgColor.startsWith("#")) bgColor = "#" + bgColor;
        }

        // The tag holds the whole item map, so code handling the row can read its fields.
        view.setTag(getItem(position));
        // The code_disp HTML is styled with dispStyle and no color. It is followed by a space and
        // the name HTML, styled with nameStyle in fgColor.
        view.setText((Spanned) TextUtils.concat(CallCodeParser.applyStyle(dispStyle, Html.fromHtml((String) ((Map) getItem(position)).get("code_disp")), null), " ", CallCodeParser.applyStyle(nameStyle, Html.fromHtml((String) ((Map) getItem(position)).get("name")), fgColor)));
        // Color.parseColor throws IllegalArgumentException if the chosen background is not a valid
        // color string.
        view.setBackgroundColor(Color.parseColor(bgColor));

        return view;
    }
}
