/*
 * Supplies day labels to a spinner wheel from the string array resource days. Only the
 * two-argument constructor loads that array. The other constructors leave the list empty, so the
 * wheel shows no items. getItemText and getItemsCount read the same list, so the labels and the
 * count always match.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.calvovo.jielema.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DayWheelAdapter extends AbstractWheelTextAdapter {

	private List<String> days = new ArrayList<String>();
	private int index;

	public DayWheelAdapter(Context context) {
		super(context);
	}
	
	public DayWheelAdapter(Context context, int itemResource) {
		super(context, itemResource, 0);
		// Arrays.asList gives a fixed-size list, so days cannot be added or removed later.
		days = Arrays.asList(context.getResources().getStringArray(R.array.days));
        // Each wheel row's text goes into the view with id country_name, which the item layout
        // must contain.
        setItemTextResource(R.id.country_name);
    }

    protected DayWheelAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return days.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return days.get(index);
    }
}
