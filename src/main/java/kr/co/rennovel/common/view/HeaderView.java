/*
 * Builds the header row in code. The constructor adds the back button, icon, title and settings
 * button in that left-to-right order, and the two show methods choose which are visible. The title
 * has zero width and weight 1, so it takes the remaining space and pushes the settings button to
 * the right edge.
 */
package kr.co.rennovel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.rennovel.common.activity.main.SettingActivity;

/**
 * 화면 머리: [뒤로] [대학 그림] [제목] [설정]. 뒤로는 화면을 닫고 설정은 설정 화면을 연다.
 */
public class HeaderView extends LinearLayout {
	public final ImageButton backButton;
	public final ImageView headerIcon;
	public final TextView titleView;
	public final ImageButton settingButton;

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		backButton = button(android.R.drawable.ic_menu_revert);
		// The cast requires the view to be created with an Activity context; any other context
		// throws ClassCastException on tap.
		backButton.setOnClickListener(v -> ((Activity) getContext()).finish());
		headerIcon = new ImageView(context);
		headerIcon.setAdjustViewBounds(true);
		addView(headerIcon);
		titleView = new TextView(context);
		titleView.setTextSize(18.0f);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		settingButton = button(android.R.drawable.ic_menu_preferences);
		settingButton.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), SettingActivity.class)));
	}

	/**
	 * Each call appends at the current end of the row, so call order fixes position; background
	 * colour 0 makes the button transparent.
	 */
	private ImageButton button(int icon) {
		ImageButton b = new ImageButton(getContext());
		b.setImageResource(icon);
		b.setBackgroundColor(0);
		addView(b);
		return b;
	}

	public void showHeaderTitle(String title, boolean back, boolean setting) {
		titleView.setText(title);
		// Always hides the icon, so a title and the icon never show together.
		show(false, back, setting);
	}

	// 제목 대신 대학 그림(getHeaderIcon 에 넣는다)
	public void showHeaderIcon(boolean icon, boolean back, boolean setting) {
		show(icon, back, setting);
	}

	private void show(boolean icon, boolean back, boolean setting) {
		headerIcon.setVisibility(icon ? VISIBLE : GONE);
		// INVISIBLE rather than GONE keeps the title's weighted space, so the settings button
		// stays at the right edge while the icon shows.
		titleView.setVisibility(icon ? INVISIBLE : VISIBLE);
		backButton.setVisibility(back ? VISIBLE : GONE);
		settingButton.setVisibility(setting ? VISIBLE : GONE);
	}

	public ImageView getHeaderIcon() {
		return headerIcon;
	}
}
