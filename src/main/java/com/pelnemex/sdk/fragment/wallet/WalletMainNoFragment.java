/*
 * Gives a user who has no wallet two ways forward: creating one or importing one. onCreateView
 * makes this fragment the click listener for both controls and logs a view event. onClick first
 * logs which control was tapped through reportWalletClick, then passes the matching layout id to
 * sendNavigate; any other id goes to the base class.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;

public class WalletMainNoFragment extends BackFragment implements View.OnClickListener {
    private Button createButton;
    private TextView importText;

    public WalletMainNoFragment() {
        super(R.layout.fragment_wallet_main_no, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        createButton = view.findViewById(R.id.wallet_create);
        importText = view.findViewById(R.id.import_wallet);
        createButton.setOnClickListener(this);
        importText.setOnClickListener(this);
        logEvent("WalletMainNoFragment", "no_wallet");
        return view;
    }

    /**
     * With an empty body, any call that would show or hide the back control has no effect on this
     * screen.
     */
    @Override
    public void setBackVisible(boolean visible) {
        // Intentionally empty.
    }

    @Override
    public void onClick(View v) {
        reportWalletClick(v.getId());
        if (v.getId() == R.id.wallet_create) {
            sendNavigate(R.layout.fragment_wallet_create);
        } else if (v.getId() == R.id.import_wallet) {
            sendNavigate(R.layout.fragment_wallet_import);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Maps the two known ids to event names. For any other id, event stays null, TextUtils.isEmpty
     * treats null as empty, and nothing is logged.
     */
    private void reportWalletClick(int id) {
        String event = null;
        if (id == R.id.wallet_create) {
            event = "create_wallet_button";
        }
        if (id == R.id.import_wallet) {
            event = "import_wallet_button";
        }
        if (!TextUtils.isEmpty(event)) {
            logEvent("WalletMainNoFragment", event);
        }
    }
}
