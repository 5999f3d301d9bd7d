package com.pelnemex.sdk.presenter;

import android.content.Context;

import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.ToggleCallback;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.model.LogoutModel;

public class LogoutPresenter extends Presenter<ToggleCallback.ToggleListener> {
    private final LogoutModel logoutModel;

    public LogoutPresenter() {
        logoutModel = new LogoutModel();
    }

    public void logout(Context context) {
        // The data is cleared first and then the cleared object is saved, so the stored copy also
        // loses the session.
        AppDataManager.getInstance().getLoginData().clear();
        BasiclibPreference.getInstance().saveLoginData(AppDataManager.getInstance().getLoginData());
        logoutModel.logout();


        // Token and uid are cleared only after logout() is called, so anything logout() reads
        // from AppDataManager at call time still sees them.
        AppDataManager.setToken("");
        AppDataManager.setUid("");
        if(this.getView()!=null){

            this.getView().onLogoutConfirmed(true);
        }

    }
}
