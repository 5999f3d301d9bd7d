/*
 * Withdrawal amount entry. The screen requests the minimum withdrawal and the available game
 * assets from the server, then gives them to a ThresholdTextWatcher as threshold and maximum,
 * along with the clear icon and submit button. On submit the parsed amount goes into
 * Defaults.defaultWithdrawAmount, which the confirm screen shows. It is checked there against
 * StringValidator and the cached assets before the confirm screen opens. A failure of either
 * request opens the no-network screen.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.ThresholdTextWatcher;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetAvailableAssetRequest;
import com.pelnemex.sdk.http.request.GetMinWithdrawAccountRequest;
import com.pelnemex.sdk.http.response.GetAvailableAssetResponse;
import com.pelnemex.sdk.http.response.GetMinWithdrawAccountResponse;
import com.pelnemex.sdk.util.StringValidator;
import com.pelnemex.sdk.util.NumberParser;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.filter.SpaceStrippingFilter;
import com.pelnemex.sdk.util.filter.TextViewFilters;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Withdraw amount entry. It checks the amount against a server minimum and against
 * AppDataManager.getGameAssets() as the upper limit.
 */
public class CurrencyGainFragment extends BackFragment {

    private TextView walletText,walletNameText;
    private TextView propertyText;
    private ImageView clearButton;
    private Button gainButton;
    private EditText amountInput;
    /**
     * Gets the server minimum as its threshold and the cached game assets as its maximum.
     */
    private ThresholdTextWatcher watcher;


    public CurrencyGainFragment() {
        super(R.layout.fragment_currency_gain, R.id.btn_home);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        walletText = view.findViewById(R.id.txt_cg_wallet);
        walletNameText=view.findViewById(R.id.wallet_name_gain);
        amountInput = view.findViewById(R.id.txt_cg_money);
        clearButton = view.findViewById(R.id.content_clear_iv);
        clearButton.setOnClickListener(this);
        view.findViewById(R.id.btn_cg_all).setOnClickListener(this);
        propertyText = view.findViewById(R.id.txt_cg_property);
        gainButton = view.findViewById(R.id.btn_cg_gain);
        gainButton.setOnClickListener(this);
        watcher = new ThresholdTextWatcher(amountInput);
        watcher.setClearIcon(clearButton);
        watcher.setSubmitButton(gainButton);
        // The input is cleared before the watcher is attached, so this reset does not reach the
        // watcher.
        amountInput.setText("");
        amountInput.addTextChangedListener(watcher);
        walletText.setText( AppDataManager.getWalletAddress());
        walletNameText.setText(AppDataManager.getWalletName());
        //get minimum withdraw amount
        loadMinWithdraw();
        //report
        trackEvent("extract_number");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextViewFilters.addFilter(amountInput, new SpaceStrippingFilter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cg_all) {
            //all
            amountInput.setText(NumberParser.formatDouble(AppDataManager.getGameAssets()));
        } else if (v.getId() == R.id.btn_cg_gain) {
            trackEvent("extract_number_confirmbtn");
            double amount = NumberParser.parseDouble(amountInput.getText().toString());
            // Stored before the checks, so it holds the last submitted amount even when it is
            // rejected.
            Defaults.defaultWithdrawAmount = amount;
            // Amounts rejected by StringValidator.isBelowTwo get the amount error; amounts above
            // getGameAssets() get the balance error.
            if (StringValidator.isBelowTwo(amount)) {
                //toast
                ToastUtils.showToastResource(R.string.withdraw_amount_error, Toast.LENGTH_SHORT);
            } else if (amount > AppDataManager.getGameAssets()) {
                // Balance not enough
                ToastUtils.showToastResource(R.string.error_transfer_money2, Toast.LENGTH_SHORT);
            } else {
                // confirm gain
                sendNavigate(R.layout.fragment_currency_gain_comfirm);
            }
        } else if (v.getId() == R.id.btn_back) {
            // Back goes to the home main tab, not to the previous screen.
            navigateToTab(R.layout.fragment_home_main);
        } else if (v.getId() == R.id.content_clear_iv) {
            Log.e("content_clear--","==");
            // Resets the input and hides the clear icon and disables submit directly, not through
            // the watcher.
            amountInput.setText("");
            clearButton.setVisibility(View.GONE);
            gainButton.setEnabled(false);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        // The argument is ignored; the back control is always shown.
        super.setBackVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //reload money
        loadAvailableAsset();
        // Applies the cached game assets at once; the asset response applies them again.
        updateBalance();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again, this reloads both the assets and the minimum; onResume reloads
        // only the assets.
        if (!hidden) {
            //reload money
            loadAvailableAsset();
            loadMinWithdraw();
        }
    }

    /**
     * Caps both the watcher and the input at the current game assets. Example: assets 10 and
     * input 12 reset the input to the formatted 10.
     */
    private void updateBalance() {
        double inputMoney = NumberParser.parseDouble(amountInput.getText().toString());
        double gameAssets = AppDataManager.getGameAssets();
        watcher.setMaxValue(gameAssets);
        if (inputMoney > gameAssets) {
            amountInput.setText(NumberParser.formatDouble(gameAssets));
        }
        // getString needs an attached fragment, and this can run from a network callback after
        // detach.
        if (isAdded()) {
            propertyText.setText(Html.fromHtml(getString(R.string.txt_cg_property, NumberParser.formatDouble(gameAssets))));
        }
    }

    private void loadAvailableAsset() {
        // Asks for the available assets; the result arrives through JsonCallback.
        HttpHelper.getInstance().newCall(new GetAvailableAssetRequest()).enqueue(new JsonCallback<GetAvailableAssetResponse>(GetAvailableAssetResponse.class) {
            @Override
            public void onSuccess(GetAvailableAssetResponse response, Response rawResponse, Call call) {
                handleAssetResponse(response, rawResponse, call);
            }

            public void handleAssetResponse(GetAvailableAssetResponse response, Response rawResponse, Call call) {
                // A success stores the available game assets, then applies them; other codes are
                // ignored.
                if (response != null && response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                    // The global value is stored first because updateBalance reads it back from
                    // AppDataManager.
                    AppDataManager.setGameAssets(response.getData());
                    //update amount
                    updateBalance();
                }
            }

            @Override
            public void onFailure(Exception exception, Call call) {
                // Any request failure sends the user to the no-network screen.
                sendNavigate(R.layout.fragment_no_network);
            }
        });
    }

    private void loadMinWithdraw() {
        HttpHelper.getInstance().newCall(new GetMinWithdrawAccountRequest()).enqueue(new JsonCallback<GetMinWithdrawAccountResponse>(GetMinWithdrawAccountResponse.class) {
            @Override
            public void onSuccess(GetMinWithdrawAccountResponse response, Response rawResponse, Call call) {
                handleMinWithdrawResponse(response, rawResponse, call);
            }

            public void handleMinWithdrawResponse(GetMinWithdrawAccountResponse response, Response rawResponse, Call call) {
                if (response != null && response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                    // The minimum arrives as a string; applyMinAmount parses it.
                    applyMinAmount(response.getData().getMinWithdrawAmount());
                }
            }

            @Override
            public void onFailure(Exception exception, Call call) {
                sendNavigate(R.layout.fragment_no_network);
            }
        });
    }

    /**
     * Example: "2" sets a threshold of 2.0 and puts the text "2" into the hint format. Nothing is
     * applied once the fragment is detached.
     */
    private void applyMinAmount(String minWithdrawAmount) {
        if (isAdded()) {
            watcher.setThreshold(Double.parseDouble(minWithdrawAmount));
            amountInput.setHint(new SpannableString(String.format(getString(R.string.withdraw_amount_description), minWithdrawAmount)));
        }
    }


    /**
     * Logs under this class name, so all events from this screen share one source tag.
     */
    private void trackEvent(String eventName){
        logEvent("CurrencyGainFragment",eventName);
    }
}
