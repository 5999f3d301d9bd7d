/*
 * Collects a recipient, amount and note, checks them, and stores them in the shared transfer
 * object before opening the confirmation screen. AmountInputWatcher limits the amount's decimals
 * and caps it at the balance. A second watcher on address and amount enables submit only when both
 * are filled and the amount is positive. The balance is fetched again on every resume and whenever
 * the fragment is shown again; a successful fetch updates the label and the cap.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.AddressTransformationMethod;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ConfigStrings;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetWalletBalanceRequest;
import com.pelnemex.sdk.http.response.GetWalletBalanceResponse;
import com.pelnemex.sdk.tip.ToastManager;
import com.pelnemex.sdk.util.NumberParser;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class WalletTransferFragment extends BackFragment {
    /**
     * With matches(), the whole text must be 0x followed by exactly 40 lowercase hex digits.
     * getAddress lowercases the input first, so capitals still pass, while 41 digits or a missing
     * 0x fail.
     */
    private static final Pattern ADDRESS_PATTERN = Pattern.compile("^0x[0-9a-f]{40}");
    private EditText addressEdit;
    private EditText amountEdit;
    private EditText noteEdit;
    private TextView balanceText;
    private Button submitButton;
    private AmountInputWatcher amountWatcher;
    private ToastManager tipHelper;

    public WalletTransferFragment() {
        super(R.layout.fragment_wallet_transfer, R.id.btn_wallet);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        setupInputs();
        setupSubmit();
        setupTextWatchers();
        // Must run after setupInputs, because showBalance calls setMax on amountWatcher, which is
        // created there.
        showBalance();
    }

    private void bindViews(View root) {
        addressEdit = root.findViewById(R.id.edt_eth_address);
        amountEdit = root.findViewById(R.id.edt_amount);
        noteEdit = root.findViewById(R.id.edt_note);
        balanceText = root.findViewById(R.id.money_avail);
        submitButton = root.findViewById(R.id.btn_submit);
    }

    private void setupInputs() {
        addressEdit.setTransformationMethod(new AddressTransformationMethod());
        amountEdit.addTextChangedListener(amountWatcher = new AmountInputWatcher(amountEdit));
        // Shows the current length against 50, for example 12/50; this watcher only displays the
        // count and does not limit input.
        noteEdit.addTextChangedListener(new CharCountWatcher(50) {
            // The field initializer runs once, when the watcher is built inside onViewCreated, so
            // the counter view is looked up a single time.
            TextView charCount = getView().findViewById(R.id.note_chars);

            @Override
            protected void showCount(String count) {
                charCount.setText(count);
            }
        });
    }

    private void setupSubmit() {
        submitButton.setOnClickListener(this);
    }

    private void setupTextWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount;
                // Recomputed on every edit of either field. The button is enabled only for a
                // non-empty address and an amount that NumberParser reads as above zero; an amount
                // parsed as 0 keeps it disabled.
                submitButton.setEnabled(!TextUtils.isEmpty(getAddress())
                    && !TextUtils.isEmpty(amount = getAmount()) && NumberParser.parseFloat(amount) > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        addressEdit.addTextChangedListener(watcher);
        amountEdit.addTextChangedListener(watcher);
    }

    private void showBalance() {
        // The same formatted string becomes both the watcher's cap and the number in the label, so
        // the shown limit and the enforced limit match.
        String balance = NumberParser.formatDecimalString(AppDataManager.getWalletBalance());
        amountWatcher.setMax(balance);
        balanceText.setText(getResources().getString(R.string.transfer_wallet_available, balance));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBalance();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadBalance();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            trackSubmit();
            submitTransfer();
        }
    }

    private void submitTransfer() {
        String address = getAddress();
        // Checks run in order: address format first, then not sending to the wallet's own address.
        // The first failure shows a tip on the address field and stops the submit.
        if (!ADDRESS_PATTERN.matcher(address).matches()) {
            showTip(addressEdit, R.string.transfer_error1);
        } else if (AppDataManager.getWalletAddress().equals(address)) {
            showTip(addressEdit, R.string.transfer_error3);
        } else {
            hideTip(addressEdit);
            // Trims the amount field in place, so getAmount below stores the trimmed text, such as
            // 7.5 instead of 007.500.
            formatAmount(amountEdit.getText());
            // This transfer object is shared state; the confirm and success screens read these
            // values after navigation.
            ConfigStrings config = AppDataManager.getInstance().getTransfer();
            config.setFromAddress(AppDataManager.getWalletAddress());
            config.setToAddress(address);
            config.setAmount(getAmount());
            config.setNote(getNote());
            sendNavigate(R.layout.fragment_wallet_transfer_confirm);
        }
    }

    // Allows a single decimal point, at most 8 fraction digits and no more than the available balance.
    private static class AmountInputWatcher implements TextWatcher {
        /**
         * Accepts only a plain non-negative decimal. Text such as 5. or .5 fails the pattern and
         * is never compared with the cap.
         */
        static final Pattern AMOUNT_PATTERN = Pattern.compile("\\d+(\\.\\d+)?");
        /**
         * maxValue is the parsed cap. maxValid is false when the balance string could not be
         * parsed, which switches the cap check off. maxText keeps the text that is written back
         * into the field.
         */
        BigDecimal maxValue;
        boolean maxValid;
        String maxText;
        EditText target;
        boolean hasDot;
        int dotIndex;

        AmountInputWatcher(EditText target) {
            this.target = target;
        }

        /**
         * Called from showBalance on each balance update. A NumberFormatException is caught, so an
         * unparseable balance only disables the cap.
         */
        void setMax(String max) {
            maxText = max;
            try {
                maxValue = new BigDecimal(max);
                maxValid = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                maxValid = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the first dot of the old text; with no dot, hasDot stays false and dotIndex
            // stays -1.
            int len = s.length();
            dotIndex = -1;
            hasDot = false;
            if (len <= 0) {
                return;
            }
            for (int i = 0; i < len; i++) {
                if (s.charAt(i) == '.') {
                    hasDot = true;
                    dotIndex = i;
                    return;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Handles pure insertions. A typed dot is removed when the text already had one. A dot
            // typed at position 0 gets a 0 in front, so typing a dot into an empty field gives 0.
            // right away.
            if (before == 0 && count > 0) {
                Editable edit = (Editable) s;
                if (".".equals(s.subSequence(start, start + count).toString())) {
                    if (hasDot) {
                        edit.delete(start, start + count);
                    } else if (start == 0) {
                        edit.insert(0, "0");
                    }
                    if (!hasDot) {
                        hasDot = true;
                        dotIndex = start;
                    }
                } else {
                    int len = s.length();
                    // Digits typed after the dot are removed when they push the fraction past 8
                    // digits. With 1.12345678, typing 9 at the end gives length 11, and 11 - 1 - 1
                    // = 9 > 8, so the 9 is deleted.
                    if (hasDot && dotIndex < start) {
                        if (len - dotIndex - 1 > 8) {
                            edit.delete(start, start + count);
                        }
                    }
                }
            }

            if (before > 0 && count == 0) {
                // On a pure deletion, dotIndex - 1 == 0 means the old dot sat at index 1. Removing
                // the single digit before it would leave a leading dot, so a 0 is put back: 5.25
                // becomes .25 and then 0.25.
                if (hasDot && dotIndex > start && dotIndex + 1 < s.length() && dotIndex - 1 == 0) {
                    Editable edit = (Editable) s;
                    edit.insert(0, "0");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The dot may have moved since beforeTextChanged, so its index is read again.
            int dot = s.toString().indexOf('.');
            // Cuts any fraction beyond 8 digits, whatever edit produced it; for example,
            // 1.123456789 becomes 1.12345678.
            if (dot >= 0 && s.length() - dot - 1 > 8) {
                s.delete(dot + 9, s.length());
            }
            if (maxValid) {
                if (AMOUNT_PATTERN.matcher(s.toString()).matches()) {
                    // A value above the cap is replaced by the cap text: with a cap of 12.5,
                    // typing 13 sets the field to 12.5. setText runs this watcher again, the
                    // comparison is then not positive, and the replacement stops.
                    if (new BigDecimal(s.toString()).subtract(maxValue).signum() == 1) {
                        target.setText(maxText);
                    }
                }
            }
        }
    }

    private static abstract class CharCountWatcher implements TextWatcher {
        private int maxLength;

        public CharCountWatcher(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            showCount(String.format("%s/%s", s.length(), maxLength));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        protected abstract void showCount(String count);
    }

    // Strips redundant leading zeros and trailing fraction zeros.
    private String formatAmount(Editable editable) {
        if (editable.length() > 0) {
            // Leading zeros are removed unless the next character is a dot or the zero is the only
            // character. 007.500 becomes 7.500, while 0.5 and 0 stay as they are.
            while (editable.charAt(0) == '0' && editable.length() > 1 && editable.charAt(1) != '.') {
                editable.delete(0, 1);
            }
            String text = editable.toString();
            if (text.contains(".")) {
                // Only for text containing a dot: trailing zeros are removed until a non-zero
                // digit or the digit right after the dot is reached. 7.500 becomes 7.5, while 1.0
                // stays 1.0.
                while (editable.charAt(editable.length() - 1) == '0' && editable.length() > 1 && editable.charAt(editable.length() - 1 - 1) != '.') {
                    editable.delete(editable.length() - 1, editable.length());
                }
            }
        }
        return editable.toString();
    }

    private void loadBalance() {
        // Fetches the balance for the stored wallet address asynchronously. A null or unsuccessful
        // response leaves the shown balance unchanged, and a transport failure opens the
        // no-network screen.
        HttpHelper.getInstance().newCall(new GetWalletBalanceRequest(AppDataManager.getWalletAddress())).enqueue(
            new JsonCallback<GetWalletBalanceResponse>(GetWalletBalanceResponse.class) {
                @Override
                public void onSuccess(GetWalletBalanceResponse response, Response resp, Call call) {
                    if (response != null && response.isSuccess()) {
                        saveBalance(response.getData());
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    sendNavigate(R.layout.fragment_no_network);
                }
            });
    }

    private void saveBalance(String value) {
        AppDataManager.setWalletBalance(value);
        // The reply can arrive after the view is gone. The value is still stored, but the label
        // and cap are refreshed only while a view exists.
        if (getView() != null) {
            showBalance();
        }
    }

    private void showTip(View v, int text) {
        ensureTipHelper();
        if (tipHelper != null && v != null) {
            tipHelper.showResource(v, text);
        }
    }

    private void hideTip(View v) {
        if (tipHelper != null && v != null) {
            tipHelper.hide(v);
        }
    }

    /**
     * The tip helper is created on first use, and only when a context is available; without one,
     * showTip does nothing.
     */
    private void ensureTipHelper() {
        if (tipHelper == null && getContext() != null) {
            tipHelper = new ToastManager(getContext());
        }
    }

    /**
     * Lowercased so that both the pattern check and the own-address comparison in submitTransfer
     * see lowercase hex.
     */
    private String getAddress() {
        return addressEdit.getText().toString().toLowerCase();
    }

    private String getAmount() {
        return amountEdit.getText().toString();
    }

    private String getNote() {
        return noteEdit.getText().toString();
    }

    private void trackSubmit() {
        logEvent("WalletTransferFragment", "transfer_info_confirmbtn");
    }
}
