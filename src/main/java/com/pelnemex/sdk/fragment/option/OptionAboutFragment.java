/*
 * Shows the static About settings page; all of its behaviour comes from BackFragment, given the
 * about layout and the btn_option id that the other settings pages also pass.
 */
package com.pelnemex.sdk.fragment.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;

/**
 * Settings - About
 */
public class OptionAboutFragment extends BackFragment {
    public OptionAboutFragment() {
        super(R.layout.fragment_option_about, R.id.btn_option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
