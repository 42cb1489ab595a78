/*
 * Binds a list of NavItem objects to rows of the nav_item layout, filling each row's image and
 * text from the item at that position.
 */
package com.zalderix.systemmonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevik.devicemanager.R;
import com.zalderix.systemmonitor.model.NavItem;

import java.util.ArrayList;

/**
 * Drawer rows: each NavItem's icon beside its title.
 */
public class NavMenuAdapter extends ArrayAdapter<NavItem> {

	public NavMenuAdapter(Context context, ArrayList<NavItem> items) {
		super(context, R.layout.nav_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to recycle; a reused row still shows its
		// previous item, so both views are set below every time.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.nav_item, parent, false);
		}
		NavItem item = getItem(position);
		((ImageView) convertView.findViewById(R.id.imgIcon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.txtTitle)).setText(item.getTitle());
		return convertView;
	}
}
