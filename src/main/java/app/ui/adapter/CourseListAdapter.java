/*
 * Supplies list rows whose text, colors and style come from '@'-separated fields packed into each
 * item's title and description. Each row combines an icon, styled title and description text, and
 * a fixed arrow. It also gets a theme-aware background with a pressed state. Row heights are
 * computed so that the items share the screen height, with a pixel adjustment chosen by item
 * count. Items enter through addItem, and the BaseAdapter methods read the same list.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.rennovel.common.R;
import app.model.ListItemVo;
import sugang.ImageLoader;
import app.util.CallCodeParser;
import app.common.AppConfig;
import app.common.NetworkUtil;

public final class CourseListAdapter extends BaseAdapter
{
	/**
	 * Holds ListItemVo objects created by addItem. Positions double as item ids.
	 */
	public ArrayList items;

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final  View getView(int position, View convertView, ViewGroup parent)
	{
		Context context = parent.getContext();

		View view = convertView;
		// Reuses a recycled row when one is given, so every view below is reset on each call.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_row_1_1, parent, false);
		}

		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		TextView tv = (TextView) view.findViewById(R.id.text);
		ImageView iv2 = (ImageView) view.findViewById(R.id.icon2);

		ListItemVo item = (ListItemVo) items.get(position);

		// In the title string, token 0 is the style, token 4 the light-theme background and token
		// 6 the dark-theme background. For the description, token 0 is the style.
		String titleStyle = CallCodeParser.getToken(item.title, 0, "@");
		String bgColor = NetworkUtil.isDarkTheme ? CallCodeParser.getToken(item.title, 6, "@") : CallCodeParser.getToken(item.title, 4, "@");
		String descStyle = CallCodeParser.getToken(item.description, 0, "@");

		//배경 처리
		ColorDrawable normalDrawable = new ColorDrawable(Color.parseColor(NetworkUtil.isDarkTheme ? AppConfig.actions.getMessage("bgcolor_main_dk") : bgColor));
		// In the dark theme the normal background comes from message key bgcolor_main_dk, not from
		// the title token. The pressed colors are fixed per theme.
		ColorDrawable pressedDrawable = new ColorDrawable(Color.parseColor(NetworkUtil.isDarkTheme ? "#393939" : "#E9E9E9"));
		view.setBackground(CallCodeParser.createStateDrawable(normalDrawable, pressedDrawable));

		ImageLoader.loadImage(context, iv, item.icon);

		SpannableStringBuilder titleText = new SpannableStringBuilder();
		SpannableStringBuilder descText = new SpannableStringBuilder();

		// If styling throws, that part stays empty and the row shows the other part only.
		try
		{
			if(NetworkUtil.isDarkTheme) titleText = CallCodeParser.buildDarkSpannable(item.title, titleStyle);
			else titleText = CallCodeParser.buildSpannable(item.title, titleStyle);
		}
		catch(Exception e)
		{
		}

		try
		{
			descText = CallCodeParser.buildSpannable(item.description, descStyle);
		}
		catch(Exception e)
		{
		}

		// The title is followed by a space and a line break, then the description. A part whose
		// styling failed is empty.
		tv.setText(TextUtils.concat(TextUtils.concat(titleText, " \n", descText)));

		ImageLoader.loadImage(context, iv2, "main_arrow_right");

		//리스트의 높이
		int statusBar = 0;

		// The status bar height is subtracted only on screens that are not XLARGE.
		int screenSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		if((screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) == false)
		{
			int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if(resId > 0) statusBar = context.getResources().getDimensionPixelSize(resId);
		}

		// For example, with 1920 pixels, a 72-pixel status bar and density 3: 1920 - 72 - 162 =
		// 1686. With 3 items, that gives 1686 / 4 = 421, plus 25 = 446 pixels per row.
		int screenHeight = parent.getResources().getDisplayMetrics().heightPixels - statusBar - (int) (54 * Resources.getSystem().getDisplayMetrics().density);
		int rowHeight = (int) (0 * Resources.getSystem().getDisplayMetrics().density);
		int viewHeight = 0;

		int adapterCount = items.size();

		viewHeight = screenHeight / ( adapterCount + 1 );
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

		// These adjustments are raw pixels, not scaled by density. Counts above 5 get none.
		switch(adapterCount)
		{
			case 1:
				rowHeight = 50;
				break;
			case 2:
				rowHeight = 40;
				break;
			case 3:
				rowHeight = 25;
				break;
			case 4:
				rowHeight = -10;
				break;
			case 5:
				rowHeight = -25;
				break;
			default:
				rowHeight = 0;
				break;
		}

		viewHeight += rowHeight;

		layout.height = viewHeight;
		view.setLayoutParams(layout);

		return view;
	}

	/**
	 * The choice becomes the title and the notice the description, so both must carry the '@'
	 * fields that getView parses.
	 */
	public final void addItem(String icon, String choice, String notice)
	{
		ListItemVo item = new ListItemVo();
		item.icon = icon;
		item.title = choice;
		item.description = notice;

		items.add(item);
	}
}
