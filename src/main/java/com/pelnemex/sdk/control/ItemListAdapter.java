/*
 * Shows a list of items as ListView rows built from one layout. getView inflates a row when no
 * view is recycled and otherwise rebinds the recycled one. Subclasses fill rows by overriding
 * bindView. The adapter keeps the caller's list object, so clear and addItems change that list.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ItemListAdapter<T> extends BaseAdapter {
  protected int layoutRes;
  protected List<T> items;
  protected LayoutInflater inflater;

  public ItemListAdapter(Context context, @LayoutRes int layoutRes, List<T> items) {
    this.inflater = LayoutInflater.from(context);
    this.layoutRes = layoutRes;
    this.items = items;
  }

  private View inflateView(@LayoutRes int layoutRes, T t) {
    View view = inflater.inflate(layoutRes, null);
    return bindView(view, t);
  }

  /**
   * Returns the view unchanged by default. Overrides should return the same view, because getView
   * ignores the result when it rebinds a recycled row.
   */
  protected View bindView(View convertView, T t) {
    return convertView;
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public T getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflateView(layoutRes, getItem(position));
    } else {
      bindView(convertView, items.get(position));
    }

    return convertView;
  }

  /**
   * Does not notify the list view; call notifyDataSetChanged afterwards.
   */
  public void clear() {
    items.clear();
  }

  public void addItems(List<T> datas) {
    items.addAll(datas);
    notifyDataSetChanged();
  }

  /**
   * A null or empty array changes nothing and sends no notification.
   */
  public void addItems(T[] datas) {
    if (datas == null || datas.length == 0) {
      return;
    }
    for (int i = 0; i < datas.length; i++) {
      items.add(datas[i]);
    }
    notifyDataSetChanged();
  }
}
