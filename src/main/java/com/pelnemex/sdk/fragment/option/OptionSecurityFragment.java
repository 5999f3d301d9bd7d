/*
 * Shows the security settings page with Facebook and Google rows and their link views, with this
 * fragment as the click listener for all of them. Clicking either account row opens the unbind
 * page, and ids that match no branch fall through to BackFragment.
 */
package com.pelnemex.sdk.fragment.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;

/**
 * Security settings
 */
public class OptionSecurityFragment extends BackFragment {
    private TextView facebookText;
    private View facebookRow;
    private View facebookLink;
    private TextView googleText;
    private View googleRow;
    private View googleLink;

    public OptionSecurityFragment() {
        // Like the other settings pages, it passes R.id.btn_option to BackFragment together with
        // its layout.
        super(R.layout.fragment_option_security, R.id.btn_option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        facebookText = v.findViewById(R.id.facebook);
        facebookRow = v.findViewById(R.id.facebook);
        facebookLink = v.findViewById(R.id.facebook_link);
        facebookText.setOnClickListener(this);
        facebookRow.setOnClickListener(this);
        facebookLink.setOnClickListener(this);
        googleText = v.findViewById(R.id.google);
        // The Google row, like the Facebook row above, is the account's text view itself.
        googleRow = v.findViewById(R.id.google);
        googleLink = v.findViewById(R.id.google_link);
        googleText.setOnClickListener(this);
        googleRow.setOnClickListener(this);
        googleLink.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        // Only the facebook and google ids open the unbind page; the link views carry their own
        // ids and are matched by the later branches.
        if (view.getId() == R.id.facebook || view.getId() == R.id.google) {
            sendNavigate(R.layout.fragment_option_unbind);
        } else if (view.getId() == R.id.facebook_bind || view.getId() == R.id.facebook_link) {
        } else if (view.getId() == R.id.google_bind || view.getId() == R.id.google_link) {
        } else {
            // Any click outside the account and link ids is left to BackFragment.
            super.onClick(view);
        }
    }
}
