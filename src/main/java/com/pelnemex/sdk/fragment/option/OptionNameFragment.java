/*
 * Edits the user's nickname. The field is prefilled, and on confirm the trimmed text is stored in
 * Defaults.defaultWalletName, checked for emptiness and submitted with UpdateUserNameRequest while
 * a loading dialog is shown. On a success code, the same Defaults value is written to
 * AppDataManager and the page closes; every other outcome shows a toast.
 */
package com.pelnemex.sdk.fragment.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.basiclib.util.CustomDialogUtils;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.UpdateUserNameRequest;
import com.pelnemex.sdk.util.LoadingDialogUtils;
import com.pelnemex.sdk.util.StringValidator;
import com.pelnemex.sdk.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改用户名
 */
public class OptionNameFragment extends BackFragment {
    private EditText nameInput;
    private Button confirmButton;

    public OptionNameFragment() {
        super(R.layout.fragment_option_name, R.id.btn_option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        nameInput = v.findViewById(R.id.name);
        confirmButton = v.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // Prefilled from getNickname(), the value the main settings page shows as nickname and the
        // one onNameUpdated writes back.
        nameInput.setText(AppDataManager.getNickname());
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // Logged before validation, so empty submissions are counted too.
            trackConfirm();
            // Trimmed before the check, so an input of only spaces counts as empty.
            Defaults.defaultWalletName = nameInput.getText().toString().trim();
            if (StringValidator.isNullOrEmpty(Defaults.defaultWalletName)) {
                ToastUtils.showToastResource(R.string.hint_option_name_empty, Toast.LENGTH_SHORT);
                return;
            }
            submitName();
            // Returning here keeps the confirm click from reaching BackFragment.onClick.
            return;
        }
        super.onClick(view);
    }

    private void trackConfirm(){
        logEvent("OptionNameFragment", "settings_nickname_confirm");
    }

    /**
     * 提交用户名，成功更新本地数据
     */
    public void submitName() {
        // Held in a final local so that both callback paths can dismiss it.
        final CustomDialogUtils dialog = LoadingDialogUtils.showLoadingDialog(getContext(), getString(R.string.txt_dialog_waiting));
        HttpHelper.getInstance().newCall(new UpdateUserNameRequest()).enqueue(new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
            @Override
            public void onSuccess(TimeBasicResponse result, Response response, Call call) {
                handleUpdateResponse(result, response, call);
            }

            public void handleUpdateResponse(TimeBasicResponse response, Response resp, Call call) {
                // Dismissed before anything else, so the dialog closes on every response outcome.
                LoadingDialogUtils.dismissLoadingDialog(dialog);
                if (response != null) {
                    if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        onNameUpdated();
                    } else {
                        // For a server-side failure, the toast shows the server's message text.
                        showError(response.getCode(), response.getMsg());
                    }
                } else {
                    // A null body and a network failure both pass -100; showError shows info as a
                    // toast for every code.
                    showError(-100, "error");
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                LoadingDialogUtils.dismissLoadingDialog(dialog);
                showError(-100, getString(R.string.no_network));
            }
        });
    }

    private void onNameUpdated() {
        // Uses the value saved at click time, so edits made to the field while the request runs
        // are not stored.
        AppDataManager.setNickname(Defaults.defaultWalletName);
        goBack();
        ToastUtils.showToastResource(R.string.nickname_modified_successful, Toast.LENGTH_SHORT);
    }

    private void showError(int code, String info) {
        ToastUtils.showToast(info, Toast.LENGTH_SHORT);
    }

}
