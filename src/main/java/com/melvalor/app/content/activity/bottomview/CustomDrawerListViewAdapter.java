/*
 * Binds a list of DrawerItem entries to rows of a list view, one row per entry. For each row,
 * getView either inflates the layout given to the constructor or reuses a recycled row view. It
 * then fills the row's title and icon from the entry at that position. The context must be an
 * Activity, since the inflater is taken from it by cast.
 */
package com.melvalor.app.content.activity.bottomview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.melvalor.app.R;
import com.melvalor.app.content.module.DrawerItem;

import java.util.ArrayList;

public class CustomDrawerListViewAdapter extends ArrayAdapter<DrawerItem> {

	Context context;
    ArrayList<DrawerItem> drawerItemList;
    int layoutResID;

    public CustomDrawerListViewAdapter(Context context, int layoutResourceID, ArrayList<DrawerItem> listItems) {

		super(context, layoutResourceID, listItems);
		this.context = context;
		this.drawerItemList = listItems;
		this.layoutResID = layoutResourceID;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DrawerItemHolder drawerHolder;
		View view = convertView;

		// A null convertView means a new row, so the layout is inflated once and its title and
		// icon views are looked up once. They are stored in a holder set as the view's tag, so
		// later reuse skips findViewById.
		if (view == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			drawerHolder = new DrawerItemHolder();

            view = inflater.inflate(layoutResID, parent, false);
			drawerHolder.ItemName = view.findViewById(R.id.tvTitle);
			drawerHolder.icon = view.findViewById(R.id.ivIcon);

			view.setTag(drawerHolder);

		} else {
			// A reused row always carries the holder set when it was inflated, so the cast holds
			// as long as every row comes from the branch above.
			drawerHolder = (DrawerItemHolder) view.getTag();

		}

		DrawerItem dItem = this.drawerItemList.get(position);


		// The icon is resolved through AppCompatResources, so the resource id from the item may
		// also point to a vector drawable.
		drawerHolder.icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), dItem.getIconResId()));
		drawerHolder.ItemName.setText(dItem.getTitle());

		return view;
	}

	/**
	 * Caches the two child views of one row, so binding a reused row only sets text and image.
	 */
	private static class DrawerItemHolder {
		TextView ItemName;
		ImageView icon;
	}
}
