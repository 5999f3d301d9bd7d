/*
 * First step of wallet creation. The trimmed name is checked with the server using the create
 * check type. An accepted name is kept in Defaults.defaultWalletName, for the password step to
 * fall back on. When the screen belongs to a valid task, the next step is reached through
 * sendEvent carrying the task and fragment ids, so later screens can return to that task;
 * otherwise plain sendNavigate is used.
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
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.WalletCheckNameRequest;
import com.pelnemex.sdk.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * First step of creating a wallet: a name the server accepts. A create started from a task (the
 * withdraw flow) passes the task on, so its last screen can return there.
 */
public class WalletCreateFragment extends BackFragment {
    /**
     * Check type for a new wallet; it is package-private, unlike the rename value in
     * WalletChangeNameFragment.
     */
    static final String CHECK_CREATE = "1";
    private EditText nameEdit;

    public WalletCreateFragment() {
        super(R.layout.fragment_wallet_create, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        nameEdit = view.findViewById(R.id.name);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToastResource(R.string.wallet_name_empty, Toast.LENGTH_SHORT);
            } else {
                checkName(name);
            }
        }
        // The base class also receives every click, including confirm.
        super.onClick(v);
    }

    private void checkName(final String name) {
        showLoadingDialog(getContext(), R.string.txt_dialog_waiting);
        HttpHelper.getInstance().newCall(new WalletCheckNameRequest(name, CHECK_CREATE)).enqueue(
            new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
                @Override
                public void onSuccess(TimeBasicResponse response, Response resp, Call call) {
                    dismissLoadingDialog();
                    if (response.isSuccess()) {
                        // Stored in a static field rather than in AppDataManager, because the
                        // wallet does not exist yet. WalletCreatePassFragment uses this name only
                        // when the server's create response carries none.
                        Defaults.defaultWalletName = name;
                        if (isTaskValid()) {
                            // Carries the task and fragment ids forward, so the password step can
                            // keep routing through the task.
                            sendEvent(R.layout.fragment_wallet_create_pass, getTaskId(), getFragId());
                        } else {
                            sendNavigate(R.layout.fragment_wallet_create_pass);
                        }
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
