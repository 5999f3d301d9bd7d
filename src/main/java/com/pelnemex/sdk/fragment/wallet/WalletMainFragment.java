/*
 * Shows the wallet tab: the stored name, address and balance. Each time the tab resumes or is
 * shown again, it redraws from AppDataManager and asks the server for a fresh balance. A
 * successful reply is written back to AppDataManager before it is drawn. The address can be
 * copied, and the other buttons hand layout ids to sendNavigate.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetWalletBalanceRequest;
import com.pelnemex.sdk.http.response.GetWalletBalanceResponse;
import com.pelnemex.sdk.util.NumberParser;
import com.pelnemex.sdk.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The wallet tab when a wallet exists: name, address (tap to copy) and the balance from the server.
 */
public class WalletMainFragment extends BackFragment {
    /**
     * These are bound in onCreateView, and refresh relies on them, so refresh must not run before
     * the view exists.
     */
    private TextView nameText;
    private TextView addressText;
    private TextView balanceText;

    public WalletMainFragment() {
        super(R.layout.fragment_wallet_main, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        nameText = view.findViewById(R.id.wallet_name);
        addressText = view.findViewById(R.id.wallet_address);
        balanceText = view.findViewById(R.id.wallet_balance);
        // Six views route their clicks to this fragment's onClick.
        view.findViewById(R.id.copy_address).setOnClickListener(this);
        view.findViewById(R.id.btn_transfer).setOnClickListener(this);
        view.findViewById(R.id.btn_detail).setOnClickListener(this);
        view.findViewById(R.id.btn_backup).setOnClickListener(this);
        view.findViewById(R.id.btn_rename).setOnClickListener(this);
        view.findViewById(R.id.btn_update).setOnClickListener(this);
        return view;
    }

    /**
     * Every request is ignored, so nothing that calls this changes the back button on this screen.
     */
    @Override
    public void setBackVisible(boolean visible) {
        // The tab's root screen has no back button.
    }

    /**
     * Runs on every resume, including the first display, so the balance is reloaded each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Showing a hidden fragment does not call onResume, so the refresh is repeated here when the
     * tab becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * The stored balance is drawn at once and then replaced when the server reply arrives.
     */
    private void refresh() {
        nameText.setText(AppDataManager.getWalletName());
        addressText.setText(AppDataManager.getWalletAddress());
        showBalance();
        loadBalance();
    }

    private void showBalance() {
        balanceText.setText(NumberParser.formatDecimalString(AppDataManager.getWalletBalance()) + " TMT");
    }

    private void loadBalance() {
        // The request uses the address stored at the time of the call. JsonCallback posts the
        // result to the main thread.
        HttpHelper.getInstance().newCall(new GetWalletBalanceRequest(AppDataManager.getWalletAddress())).enqueue(
            new JsonCallback<GetWalletBalanceResponse>(GetWalletBalanceResponse.class) {
                @Override
                public void onSuccess(GetWalletBalanceResponse response, Response resp, Call call) {
                    // Only a successful reply with data is stored; otherwise the earlier balance
                    // stays on screen without notice.
                    if (response.isSuccess() && response.getData() != null) {
                        AppDataManager.setWalletBalance(response.getData());
                        // The reply can arrive after the view is gone. The balance is still saved,
                        // so the next refresh shows it.
                        if (getView() != null) {
                            showBalance();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    // This path is also taken when a reply is empty or cannot be parsed, because
                    // JsonCallback reports those as failures. Either way the no-network text is
                    // shown.
                    ToastUtils.showToastResource(R.string.no_network, Toast.LENGTH_SHORT);
                }
            });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy_address) {
            // The stored address goes to the clipboard as plain text with an empty label.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("", AppDataManager.getWalletAddress()));
            ToastUtils.showToastResource(R.string.wallet_address_copied, Toast.LENGTH_SHORT);
        } else if (v.getId() == R.id.btn_transfer) {
            sendNavigate(R.layout.fragment_wallet_transfer);
        } else if (v.getId() == R.id.btn_detail) {
            sendNavigate(R.layout.fragment_wallet_detail);
        } else if (v.getId() == R.id.btn_backup) {
            sendNavigate(R.layout.fragment_wallet_backup_tip);
        } else if (v.getId() == R.id.btn_rename) {
            sendNavigate(R.layout.fragment_wallet_change_name);
        } else if (v.getId() == R.id.btn_update) {
            sendNavigate(R.layout.fragment_wallet_detail_update);
        } else {
            // Any other id is left to BackFragment.
            super.onClick(v);
        }
    }
}
