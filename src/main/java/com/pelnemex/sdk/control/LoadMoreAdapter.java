/*
 * Adds one footer row after the items that shows a load-more state. getCount adds one, and the
 * last position is the footer with its own view type. getView builds a footer holder through
 * createFooterHolder, or reuses a recycled one, and applies footerState to it. setFooterState
 * stores a new state and refreshes the list. LoadMoreHolder is a ready-made footer that reports
 * taps to onFooterAction.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.sdk.R;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends ItemListAdapter<T> {

  public LoadMoreAdapter(Context context,
      @LayoutRes int layoutRes,
      List<T> items) {
    super(context, layoutRes, items);
  }

  /**
   * Wraps one inflated footer view. The root view's tag points back at the holder, which lets a
   * recycled footer view find its holder again.
   */
  public static abstract class FooterHolder {
    private final SparseArray<View> views;
    private View rootView;

    static FooterHolder fromView(View view) {
      return view == null ? null : (FooterHolder) view.getTag();
    }

    public FooterHolder(@LayoutRes int resource, @NonNull LayoutInflater inflater) {
      View view = inflater.inflate(resource, null);
      int size = ViewGroup.class.isInstance(view) ? ((ViewGroup) view).getChildCount() : 1;
      view.setTag(this);

      views = new SparseArray<>(size);
      rootView = view;
    }

    protected <T extends View> T findView(@IdRes int id) {
      return findCachedView(id, rootView);
    }

    /**
     * Checks the views array for id first, then searches under parent. The result is cast
     * unchecked to the caller's type.
     */
    protected <T extends View> T findCachedView(@IdRes int id, @NonNull View parent) {
      View view = views.get(id);
      if (view == null) {
        view = parent.findViewById(id);
      }
      return (T) view;
    }

    public View getRootView() {
      return rootView;
    }

    /**
     * This method is package-private, so holder subclasses must be in this package.
     */
    abstract void setState(int state);
  }

  // Footer state: 0 idle, 1 loading, 2 everything loaded
  private int footerState = 0;

  public void setFooterState(int state) {
    if (footerState != state) {
      footerState = state;
      notifyDataSetChanged();
    }
  }

  public static class LoadMoreHolder extends FooterHolder {

    public LoadMoreHolder(@NonNull LayoutInflater inflater, final LoadMoreAdapter adapter) {
      super(R.layout.item_loading, inflater);
      getRootView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          adapter.onFooterAction(1);
        }
      });
    }

    @Override void setState(int state) {
      ((TextView) findView(R.id.text)).setText(state == 1 ?
          R.string.load_loadingMore : state == 2 ?
              R.string.load_loadedAll : R.string.load_click);
      // Only the idle footer stays enabled, so taps reach onFooterAction(1) only in state 0.
      getRootView().setEnabled(state == 0);
    }
  }

  /**
   * Empty by default; subclasses react here to footer taps, which pass 1.
   */
  protected void onFooterAction(int state) {
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (isFooterPosition(position)) {
      FooterHolder holder;
      if (convertView == null) {
        holder = createFooterHolder(parent);
      } else {
        // Footers have their own view type out of two, so a recycled convertView here is a footer
        // whose tag holds its holder.
        holder = FooterHolder.fromView(convertView);
      }
      holder.setState(footerState);
      convertView = holder.getRootView();
    } else {
      convertView = super.getView(position, convertView, parent);
    }

    return convertView;
  }

  protected boolean isFooterPosition(int position) {
    // With 3 items getCount is 4, so position 3 is the footer. An empty list shows only the
    // footer, at position 0.
    return position + 1 == getCount();
  }

  @Override public int getCount() {
    return super.getCount() + 1;
  }

  @Override public int getItemViewType(int position) {
    return isFooterPosition(position) ? 1 : super.getItemViewType(position);
  }

  @Override public int getViewTypeCount() {
    return 2;
  }

  protected LayoutInflater createInflater(ViewGroup parent) {
    return LayoutInflater.from(parent.getContext());
  }

  protected abstract FooterHolder createFooterHolder(ViewGroup parent);

  public int getFooterState() {
    return footerState;
  }
}
