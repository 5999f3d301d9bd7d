/*
 * Shows the main settings page: account name, user id, nickname, login-type icon and whether a
 * trade password is set, all read from AppDataManager in refreshInfo. UserInfoPresenter is asked
 * for fresh user info whenever the page resumes or becomes visible again, and it reports back
 * through SettingViewCallback methods such as refreshInfo, showToast and showNoNetwork. Clicks on
 * the rows navigate to the nickname, trade password or about pages, copy the email, open the help
 * URL, or start a logout whose result arrives in onLogoutConfirmed.
 */
package com.pelnemex.sdk.fragment.option;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.activity.ServiceTermActivity;
import com.pelnemex.sdk.callback.SettingCallbacks;
import com.pelnemex.sdk.callback.ToggleCallback;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.presenter.LogoutPresenter;
import com.pelnemex.sdk.presenter.UserInfoPresenter;
import com.pelnemex.sdk.util.ToastUtils;

/**
 * 主设置界面
 */
@RequiresPresenter(UserInfoPresenter.class)
public class OptionMainFragment extends BackFragment<UserInfoPresenter> implements View.OnClickListener, SettingCallbacks.SettingViewCallback, ToggleCallback.ToggleListener {
    private TextView nameText;
    private ImageView iconImage;
    private TextView idText;
    private TextView nickText;
    private View nickLink;
    private TextView passText;
    private View passLink;
    private View aboutRow;
    private View aboutLink;
    private TextView emailText;
    private TextView helpText;

    public OptionMainFragment() {
        super(R.layout.fragment_option_main, R.id.btn_option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        nameText = v.findViewById(R.id.name_name);
        iconImage = v.findViewById(R.id.name_icon);
        idText = v.findViewById(R.id.id_name);
        nickText = v.findViewById(R.id.nick_name);
        nickLink = v.findViewById(R.id.nick_link);
        passText = v.findViewById(R.id.pass_name);
        passLink = v.findViewById(R.id.pass_link);
        aboutRow = v.findViewById(R.id.about_name);
        aboutLink = v.findViewById(R.id.about_link);
        emailText = v.findViewById(R.id.email_hero_name);
        helpText = v.findViewById(R.id.help_lbl);

        nameText.setOnClickListener(this);
        idText.setOnClickListener(this);
        nickText.setOnClickListener(this);
        nickLink.setOnClickListener(this);
        passText.setOnClickListener(this);
        passLink.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        aboutLink.setOnClickListener(this);
        helpText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        v.findViewById(R.id.btn_switch_account).setOnClickListener(this);
        // Hidden only when getHelpUrl() returns exactly ""; any other value, null included, shows
        // the help center.
        v.findViewById(R.id.help_center).setVisibility("".equals(AppDataManager.getHelpUrl()) ? View.GONE : View.VISIBLE);
        // Fills the rows from cached data at once; the presenter request made on resume can
        // refresh them later.
        refreshInfo();
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.name_name || view.getId() == R.id.name_icon || view.getId() == R.id.id_name) {
        } else if (view.getId() == R.id.nick_name || view.getId() == R.id.nick_link) {
            sendNavigate(R.layout.fragment_option_name);
            logEvent("OptionMainFragment", "settings_nickname");
        } else if (view.getId() == R.id.pass_name || view.getId() == R.id.pass_link) {
            // The flag that labels the row also picks the target. With a password set, the user
            // passes the old-password check page first; without one, the set page opens directly.
            if (AppDataManager.hasTradePassword()) {
                sendNavigate(R.layout.fragment_trade_password_change);
                logEvent("OptionMainFragment", "transaction_password_modify");
            } else {
                sendNavigate(R.layout.fragment_trade_password);
                logEvent("OptionMainFragment", "transaction_password_newpassword");
            }
        } else if (view.getId() == R.id.about_name || view.getId() == R.id.about_link) {
            sendNavigate(R.layout.fragment_option_about);
        } else {
            // Copies only non-blank email text, trimmed, so surrounding spaces are not placed on
            // the clipboard.
            if(view.getId() == R.id.email_hero_name && !TextUtils.isEmpty(emailText.getText().toString().trim())){
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", emailText.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(getContext().getString(R.string.wallet_backup_copied), Toast.LENGTH_SHORT);
            }

            if (R.id.btn_switch_account == view.getId()) {
                // A new LogoutPresenter is attached to this fragment on each click, so its result
                // can come back through this fragment's callbacks such as onLogoutConfirmed.
                LogoutPresenter presenter = new LogoutPresenter();
                presenter.takeView(this);
                presenter.logout(getContext());
                logEvent("OptionMainFragment", "settings_switch_account");
            }

            if (R.id.help_lbl == view.getId()) {
                // Opens the help URL in ServiceTermActivity with the help_center string as its
                // title.
                ServiceTermActivity.start(getContext(), R.string.help_center, AppDataManager.getHelpUrl());
            }

            // Every click in this branch is also passed to BackFragment.onClick, including email,
            // logout and help clicks already handled above.
            super.onClick(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests user info on every resume, so changes made on sub-pages, such as a new nickname
        // or trade password, can be picked up.
        getPresenter().requestUserInfo();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showNoNetwork() {
        // A missing network moves the user to the no-network layout.
        sendNavigate(R.layout.fragment_no_network);
    }

    @Override
    public void refreshInfo() {
        nameText.setText(AppDataManager.getAccountName());
        idText.setText(AppDataManager.getInstance().getSessionState().getUserId());
        nickText.setText(AppDataManager.getNickname());
        passText.setText(AppDataManager.hasTradePassword() ? R.string.settings_update : R.string.settings_NotSet);
        // Login type 1 shows the Facebook icon, types 2 and 5 show the Google icon, and every
        // other type clears the icon.
        if(AppDataManager.getLoginType()==1){
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.settings_account_icon_facebook));
        }else if(AppDataManager.getLoginType()==2||AppDataManager.getLoginType()==5){
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.settings_account_icon_google));
        }else{
            iconImage.setImageDrawable(null);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible again triggers a request; hiding adds nothing.
        if (!hidden) {
            getPresenter().requestUserInfo();
        }
    }


    @Override
    public void onLogoutConfirmed(boolean success) {
        // A failed logout leaves the page and session as they are.
        if (!success) {
            return;
        }

        // Inside SDKActivity, closeAll(1) ends the flow. From any other host activity, the SDK
        // views are removed instead.
        if (getActivity() instanceof SDKActivity) {
            ((SDKActivity)getActivity()).closeAll(1);
        } else {
            // 关闭所有悬浮框
            SDKTool.getInstance().removeViewsFromActivity();
            // Without a registered game callback, both the logout notification and SDKTool.logout
            // are skipped, not only the notification.
            if (SDKTool.getInstance().getmGameCallBack() != null) {
                SDKTool.getInstance().getmGameCallBack().callBack(GameCallBack.SDK_TYPE_LOGOUT, "");
                SDKTool.getInstance().logout(1);
            }
        }
    }

}
