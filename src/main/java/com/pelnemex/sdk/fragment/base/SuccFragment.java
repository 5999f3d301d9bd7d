/*
 * Same pattern as the fail screen but on the fragment_succ layout, with an extra money text view.
 * The layout id is fixed here, so subclasses pass only the fragment and tab ids.
 */
package com.pelnemex.sdk.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.sdk.R;

public abstract class SuccFragment extends BackFragment {
    protected TextView titleView;
    protected TextView txtRes;
    protected TextView txtMoney;
    protected TextView txtDesc;
    protected ImageView imgRes;
    protected Button btnFinish;
    protected TextView tip;

    protected SuccFragment(int fragId, int tabId) {
        super(fragId, R.layout.fragment_succ, tabId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        titleView = view.findViewById(R.id.title);
        imgRes = view.findViewById(R.id.img_res);
        txtRes = view.findViewById(R.id.txt_res);
        txtMoney = view.findViewById(R.id.txt_money);
        txtDesc = view.findViewById(R.id.txt_desc);
        btnFinish = view.findViewById(R.id.btn_finish);
        tip = view.findViewById(R.id.tip);
        // btn_finish and tip must exist in the layout because listeners are set without a null
        // check; their clicks reach onClick along with the back button.
        btnFinish.setOnClickListener(this);
        tip.setOnClickListener(this);

        return view;
    }
}
