/*
 * Builds the presenter in onCreate, runs the subclass's bindViews, setListener and init from
 * onPostCreate, and detaches the view in onDestroy so the presenter no longer holds the activity.
 * The loading-dialog helpers wrap CustomDialogUtils.
 */
package com.misaza.time.wallet.basiclib.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.misaza.time.wallet.basiclib.util.CustomDialogUtils;
import com.misaza.time.wallet.heromvp.presenter.Presenter;

/**
 * Base of the SDK's presenter-backed activities: makes the presenter that @RequiresPresenter
 * names and hands it this activity as its view for the activity's whole life.
 */
public abstract class TimeBaseActivity<P extends Presenter> extends AppCompatActivity {
    private P presenter;
    private CustomDialogUtils loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the presenter already exists when a subclass's
        // onCreate continues past its super call.
        presenter = PresenterFactory.create(getClass(), this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after the subclass's onCreate has set the content view, so bindViews
        // can find its views.
        bindViews();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when the class has no RequiresPresenter annotation.
        if (presenter != null) {
            presenter.dropView();
        }
        super.onDestroy();
    }

    protected abstract void bindViews();

    protected abstract void setListener();

    protected abstract void init();

    public P getPresenter() {
        return presenter;
    }

    public void showLoadingDialog(Context context, int strRes) {
        // Each call makes a new helper and replaces the field, so dismissLoadingDialog reaches
        // only the most recently shown dialog.
        loadingDialog = new CustomDialogUtils(context);
        loadingDialog.showLoadingDialog(strRes, false);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
    }
}
