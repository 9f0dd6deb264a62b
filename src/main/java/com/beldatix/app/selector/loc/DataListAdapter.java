/*
 * Backs an alphabetically sectioned city list. Position 0 is a fixed row showing the current
 * location item, and every later row shows an item's name with a letter header when its section
 * differs from the row above. The constructor walks the list once to fill the caller's alphaIndex
 * map and sections array, both derived through sectionOf, so a side index can find the first row
 * of each letter. getItemViewType and getViewTypeCount keep the two row layouts in separate
 * recycling pools, and setLocation supplies the item drawn in the first row.
 */
package com.beldatix.app.selector.loc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class DataListAdapter extends BaseAdapter {

	/**
	 * Catch-all section for blank keys and keys not starting with an ASCII letter; getView
	 * displays it as hashLabel instead of the symbol.
	 */
	private final String defaultSection = "#";

	private DataItem locationItem;
	private LayoutInflater inflater;
	private List<DataItem> items;
	/**
	 * Must equal the number of distinct values getItemViewType returns (0 and 1), or recycled
	 * views of the wrong layout could be handed back.
	 */
	private final int typeCount = 2;
	private Pattern letterPattern = Pattern.compile("^[A-Za-z]+$");
	private String notLocatedText = "未获得定位数据..";
	private String hashLabel = null;

	public DataListAdapter(Context context, List<DataItem> list,
			Map<String, Integer> alphaIndex, String[] sections, String label) {
		inflater = LayoutInflater.from(context);
		items = list;
		this.hashLabel = label;

		// Fills the caller's alphaIndex and sections: at each position whose section differs from
		// the previous item's, the map gets section to first position and sections gets the
		// section at that same index, leaving other slots untouched. Example with sort keys
		// beijing, baoding, chengdu: alphaIndex becomes {B=0, C=2}, sections[0]="B",
		// sections[2]="C". sections must hold at least list.size() entries. If a letter reappears
		// later in an unsorted list, put overwrites it with the later position.
		for (int i = 0; i < list.size(); ++i) {
			String currentStr = sectionOf(list.get(i).getSortKey());

			// Index 0 is compared with the empty string, which no section equals, so the first
			// item always starts a section.
			String previousStr = (i - 1) >=0 ? sectionOf(list.get(i - 1).getSortKey()) : "";
			if (!previousStr.equals(currentStr)) {
				String key = sectionOf(list.get(i).getSortKey());
				alphaIndex.put(key, i);
				sections[i] = key;
			}
		}

	}

	/**
	 * Maps a sort key to its section. "-" gives "&" and a blank key gives "#". Otherwise the first
	 * character of the trimmed key is taken: an ASCII letter is upper-cased with a fixed English
	 * locale, and anything else gives "#". Examples: " zhengzhou" gives "Z" and "1abc" gives "#".
	 * The key must not be null, because equals is called on it first.
	 */
	@SuppressLint("DefaultLocale")
	private String sectionOf(String value) {
		String section = "";
		if (value.equals("-")) {
			section = "&";
		} else if (value.trim().length() == 0) {
			section = defaultSection;
		} else {
			String name = value.trim().substring(0, 1);
			section = name.charAt(0) + "";
			if (letterPattern.matcher(section).matches()) {
				section = section.toUpperCase(Locale.ENGLISH);
			} else {
				section = defaultSection;
			}
		}
		return section;
	}

	/**
	 * Only stores the item; nothing here refreshes the list, so the first row shows it the next
	 * time getView runs for position 0.
	 */
	public void setLocation(DataItem item) {
		locationItem = item;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the location row (type 1), so getView never draws items.get(0);
		// that item only serves as the previous section for position 1.
		if (position == 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		if (type == 1) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.selector_city_loc, null);
				holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.lng_city);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (null != locationItem) {
				holder.nameView.setText(locationItem.getName());
				holder.cityId = locationItem.getId();
			} else {
				// Without a location item the row shows the not-located placeholder text.
				holder.nameView.setText(notLocatedText);
			}

			holder.alphaView.setVisibility(View.VISIBLE);
			holder.alphaView.setText("当前定位");

		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.selector_city_listitem, null);
				holder = new ViewHolder();
				holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position < 1) {
				return convertView;
			}

			holder.nameView.setText(items.get(position).getName());
			// The id is kept on the holder so it can be read back through the row view's tag.
			holder.cityId = items.get(position).getId();

			// 当前item的字母
			String section = sectionOf(items.get(position).getSortKey());
			// 上一个item的字母
			String previousSection = (position - 1) >=0 ? sectionOf(items.get(position - 1).getSortKey()) : "";

			// A header appears only on the first row of a section. Position 1 always compares with
			// items.get(0), so if both start with B, position 1 shows no header. A "#" section is
			// displayed with hashLabel.
			if (!previousSection.equals(section)) {
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.alphaView.setText(section.equals(defaultSection) ? hashLabel : section);
				holder.headerVisible = false;
			} else {
				// The else branch is needed because a recycled view may still show the header of
				// an earlier row; GONE also removes the header's space.
				holder.alphaView.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	public class ViewHolder {
		public boolean headerVisible = false;
		public TextView alphaView;
		public TextView nameView;
		public String cityId;
	}
}
