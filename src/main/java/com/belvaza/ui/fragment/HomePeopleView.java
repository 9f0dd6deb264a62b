/*
 * Vertical list of plain text rows, one per person, rebuilt from scratch on each setTalents call.
 */
package com.belvaza.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaza.rest.entities.index.TalentInfo;

import java.util.List;

/**
 * 首页优秀校友：每人一行，姓名和简介
 */
public class HomePeopleView extends LinearLayout {

	public HomePeopleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setTalents(List<TalentInfo> talents) {
		// Clears earlier rows so repeated calls replace the list instead of appending.
		removeAllViews();
		for (TalentInfo talent : talents) {
			TextView row = new TextView(getContext());
			// Padding is in raw pixels, not dp.
			row.setPadding(24, 12, 24, 12);
			row.setText(talent.getName() + "  " + talent.getIntro());
			addView(row);
		}
	}
}
