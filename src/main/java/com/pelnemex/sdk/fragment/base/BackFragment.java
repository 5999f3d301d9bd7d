/*
 * Adds a title and a back button on top of the base screen. A title set at any time is stored and
 * shown once the view exists. The back button's visibility follows hasBack, which is saved with
 * the instance state and restored on recreation. A click on the back button sends a back
 * navigation through goBack, and every click routed to onClick also hides the soft keyboard.
 */
package com.pelnemex.sdk.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.R;

public abstract class BackFragment<P extends Presenter> extends BaseFragment<P> implements View.OnClickListener {
    protected View backButton;
    /**
     * Whether the back button should show; it is applied in onCreateView and setBackVisible and
     * saved under the key hasBack.
     */
    protected boolean hasBack = false;
    private String title;
    /**
     * True only between onCreateView and onDestroyView, so setTitle writes to the view only while
     * it exists and otherwise just stores the text.
     */
    private boolean viewCreated;

    protected BackFragment(int fragId, int tabId) {
        super(fragId, tabId);
    }

    protected BackFragment(int fragId, int resId, int tabId) {
        super(fragId, resId, tabId);
    }

    @Override
    public void setBackVisible(boolean visible) {
        this.hasBack = visible;
        if (backButton != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout while it is
            // hidden.
            backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitle(@StringRes int title) {
        setTitle(getString(title));
    }

    public void setTitle(String title) {
        // A null title is ignored and leaves the earlier title in place.
        if (title != null) {
            this.title = title;
        } else {
            return;
        }

        if (viewCreated) {
            TextView titleView = getView().findViewById(R.id.title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hasBack = savedInstanceState.getBoolean("hasBack");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasBack", hasBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        TextView titleView = view.findViewById(R.id.title);
        if (title != null && titleView != null) {
            titleView.setText(title);
        }

        backButton = view.findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(this);
            backButton.setVisibility(hasBack ? View.VISIBLE : View.INVISIBLE);
        }
        viewCreated = true;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            goBack();
        }
        // Runs for every click routed here, including views that subclasses register with this
        // listener, not only the back button.
        hideKeyboard();
    }

    protected void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
