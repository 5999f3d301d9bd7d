/*
 * Shows a confirm-or-cancel page for unbinding an account, which the security settings open.
 * Confirm shows a short toast and leaves the page, cancel just leaves, and other clicks go to
 * BackFragment.
 */
package com.pelnemex.sdk.fragment.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.util.ToastUtils;

public class OptionUnbindFragment extends BackFragment {
    private ImageView image;
    private TextView infoText;
    private View confirmButton;
    private View cancelButton;

    public OptionUnbindFragment() {
        super(R.layout.fragment_option_unbind, R.id.btn_option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        image = v.findViewById(R.id.image);
        infoText = v.findViewById(R.id.info);
        confirmButton = v.findViewById(R.id.confirm);
        cancelButton = v.findViewById(R.id.cancel);
        // Only the two buttons get this fragment as listener; the image and info views are looked
        // up but not wired to clicks.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Confirm and cancel both end in goBack, so neither button moves forward to another page.
        if (view.getId() == R.id.confirm) {
            ToastUtils.showToast("unbind ..", Toast.LENGTH_SHORT);
            goBack();
        } else if (view.getId() == R.id.cancel) {
            goBack();
        } else {
            super.onClick(view);
        }
    }
}
