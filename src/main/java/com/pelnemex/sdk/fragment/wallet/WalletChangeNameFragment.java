/*
 * Lets the user rename the wallet. The field starts with the stored name, and confirm trims the
 * text and requires it to be non-empty. The name is then sent to the server with the rename check
 * type. Only when the server reports success is the name written to AppDataManager and the screen
 * closed. A refusal shows the server's message and a network failure shows a generic toast; both
 * leave the user on the form.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.WalletCheckNameRequest;
import com.pelnemex.sdk.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Renames the wallet once the server has accepted the new name.
 */
public class WalletChangeNameFragment extends BackFragment {
    /**
     * Check type sent with WalletCheckNameRequest for a rename; WalletCreateFragment sends "1" for
     * a new wallet.
     */
    private static final String CHECK_RENAME = "2";
    private EditText nameEdit;

    public WalletChangeNameFragment() {
        super(R.layout.fragment_wallet_change_name, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        nameEdit = view.findViewById(R.id.name);
        nameEdit.setText(AppDataManager.getWalletName());
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String name = nameEdit.getText().toString().trim();
            // Because of trim(), a name made only of spaces counts as empty and never reaches the
            // server.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToastResource(R.string.wallet_name_empty, Toast.LENGTH_SHORT);
            } else {
                checkName(name);
            }
        }
        // Every click, confirm included, is also passed to BackFragment.
        super.onClick(v);
    }

    private void checkName(final String name) {
        // Both callbacks dismiss this dialog first, so it closes whatever the outcome.
        showLoadingDialog(getContext(), R.string.txt_dialog_waiting);
        HttpHelper.getInstance().newCall(new WalletCheckNameRequest(name, CHECK_RENAME)).enqueue(
            new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
                @Override
                public void onSuccess(TimeBasicResponse response, Response resp, Call call) {
                    dismissLoadingDialog();
                    if (response.isSuccess()) {
                        // The name is saved locally only after the server accepted it, so a
                        // refused name is never stored.
                        AppDataManager.setWalletName(name);
                        ToastUtils.showToastResource(R.string.wallet_name_changed, Toast.LENGTH_SHORT);
                        goBack();
                    } else {
                        ToastUtils.showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    dismissLoadingDialog();
                    ToastUtils.showToastResource(R.string.no_network, Toast.LENGTH_SHORT);
                }
            });
    }
}
