/*
 * Fragment counterpart of the activity base. It creates the presenter in onCreate and drops the
 * view in onDestroy, and it offers loading-dialog and toast helpers. It has no bindViews,
 * setListener or init hooks.
 */
package com.misaza.time.wallet.basiclib.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.util.CustomDialogUtils;
import com.misaza.time.wallet.heromvp.presenter.Presenter;

/**
 * Base of the SDK's screens: makes the presenter that @RequiresPresenter names and hands it this
 * fragment as its view in onCreate, before the screen's first loads.
 */
public abstract class TimeBaseFragment<P extends Presenter> extends Fragment {
    private P presenter;
    private CustomDialogUtils loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterFactory.create(getClass(), this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.dropView();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public void showLoadingDialog(Context context, int strRes) {
        // The string resource is resolved with the given context before delegating to the String
        // overload.
        showLoadingDialog(context, context.getString(strRes));
    }

    public void showLoadingDialog(Context context, String message) {
        // A new helper replaces the field on each call, so only the last dialog shown can be
        // dismissed through this fragment.
        loadingDialog = new CustomDialogUtils(context);
        loadingDialog.showLoadingDialog(message, false);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
    }

    public void showShortToast(String message) {
        // getContext is null while the fragment is detached, so a result that arrives late shows
        // no toast rather than failing.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
