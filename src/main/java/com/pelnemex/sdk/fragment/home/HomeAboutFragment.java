package com.pelnemex.sdk.fragment.home;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;

/**
 * Home - About: a static explanation page.
 */
public class HomeAboutFragment extends BackFragment {

    public HomeAboutFragment() {
        super(R.layout.fragment_home_about, R.id.btn_home);
    }
}
