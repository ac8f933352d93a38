/*
 * Provides the shared list storage, view recycling and data-swap methods for the list adapters
 * above. getView inflates layoutId only when no recycled view is offered, then hands the view to
 * the subclass's bindView. Because views are reused, bindView must set every widget's state for
 * each row. replaceData and setItem call notifyDataSetChanged. clear, add and addAll do not, so
 * callers must notify after them.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	protected List<T> data;
	protected Context context;
	protected LayoutInflater inflater;
	protected int layoutId;
	protected View.OnClickListener onClickListener; // 配合数据内容再对控件单独设置点击事件

	/**
	 * This constructor leaves layoutId at 0, so getView can inflate only after a subclass sets it.
	 */
	public CommonBaseAdapter(List<T> data, Context context) {
		this.context = context;
		setData(data);
		this.inflater = LayoutInflater.from(context);
	}

	public CommonBaseAdapter(List<T> data, Context context, int layoutId) {
		setData(data);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public CommonBaseAdapter(List<T> data, Context context, int layoutId, View.OnClickListener onClickListener) {
		setData(data);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.onClickListener = onClickListener;
	}

	/**
	 * Data stays null here until it is set later. getCount and add replace a null list with an
	 * empty one.
	 */
	public CommonBaseAdapter(Context context, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public CommonBaseAdapter(T[] data, Context context, int layoutId) {
		setData(data);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public CommonBaseAdapter() {

	}

	/**
	 * A non-null list is kept by reference, not copied, so outside changes to it show in the
	 * adapter once it is notified.
	 */
	public void setData(List<T> data) {
		if (data == null) {
			this.data = new ArrayList<T>();
		} else {
			this.data = data;
		}
	}

	/**
	 * Arrays.asList returns a fixed-size list backed by the array. add, addAll, clear and setItem
	 * then throw UnsupportedOperationException.
	 */
	public void setData(T[] data) {
		if (data == null) {
			this.data = new ArrayList<T>();
		} else {
			this.data = Arrays.asList(data);
		}
	}

	public void setItem(T t, int position) {
		if (data != null && data.size() > position) {
			data.remove(position);
			data.add(position, t);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored here and the current data is kept, unlike setData, which stores an
	 * empty list.
	 */
	public void replaceData(List<T> data) {
		if (data != null) {
			this.data = data;
			notifyDataSetChanged();
		}
	}

	public void updateData(List<T> data) { replaceData(data); }

	public void updateList(List<T> data) { replaceData(data); }

	public void replaceData(T[] data) {
		if (data != null) {
			this.data = Arrays.asList(data);
			notifyDataSetChanged();
		}
	}

	public void setContext(Context context) {
		if (context != null) {
			this.context = context;
		}
	}

	/**
	 * These three methods change the list without calling notifyDataSetChanged.
	 */
	public void clear() {
		if (data != null)
			data.clear();
	}

	public void add(T t) {
		if (t != null) {
			if (data == null)
				data = new ArrayList<T>();
			data.add(t);
		}
	}

	public void addAll(List<T> list) {
		if (list != null && !list.isEmpty()) {
			if (data == null)
				data = new ArrayList<T>();
			data.addAll(list);
		}
	}

	@Override
	public int getCount() {
		if (data == null)
			this.data = new ArrayList<>();

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across data changes.
		return position;
	}

	protected abstract void bindView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		bindView(position, convertView, parent);
		return convertView;
	}
}
