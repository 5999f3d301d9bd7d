/*
 * Walks through the flows of the home tab and checks both what the screens show and what
 * StubServer stores. The helpers build on each other. createWallet makes a wallet through the
 * wallet tab and returns home. openWithdraw sets the first trade password on the way to the amount
 * screen, and confirmAmount takes an amount through to the password screen, so each withdrawal
 * test can start from the step it needs. The expected numbers follow the starting state the tests
 * see: 100 game assets, 10 contribution and a withdrawal minimum of 10. Further tests cover the
 * amount watcher, password box and layer wrapper built directly in code, the records list, the
 * trade password and the contribution rules.
 */
package com.pelnemex.sdk.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.ActivitiesActivity;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.control.PasswordEditText;
import com.pelnemex.sdk.control.ThresholdTextWatcher;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.http.HttpPostman;
import com.pelnemex.sdk.widget.LayerDrawableWrapper;
import com.pelnemex.stub.State;
import com.pelnemex.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

/** The home tab from the start: dashboard, asset records, withdraw, trade password, contribution. */
public class HomeFlowTest extends Harness {

    /**
     * Presses a bottom tab button and returns the screen it shows.
     */
    private static BaseFragment tab(SDKActivity sdk, int button, int layout) {
        sdk.findViewById(button).performClick();
        return shown(layout);
    }

    /** A password screen: pass1, pass2, confirm. */
    private static void twice(BaseFragment screen, String first, String second) {
        // Both boxes are filled before confirm, so mismatches and short passwords reach the
        // screen's own checks.
        type(screen, R.id.pass1, first);
        type(screen, R.id.pass2, second);
        click(screen, R.id.confirm);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String plain(BigDecimal value) {
        // Strips the scale so that amounts compare by value: 80.00 becomes "80", and 100 stays
        // "100" because toPlainString avoids the 1E+2 form.
        return value.stripTrailingZeros().toPlainString();
    }

    private static State.User user() {
        // The server's record of the logged-in user, used to check what the screens saved.
        return StubServer.state().user(AppDataManager.getUid());
    }

    /** Wallet tab: create a wallet named "Main", then back to the home tab. */
    private static void createWallet(SDKActivity sdk) {
        click(tab(sdk, R.id.btn_wallet, R.layout.fragment_wallet_main_no), R.id.wallet_create);
        BaseFragment create = shown(R.layout.fragment_wallet_create);
        type(create, R.id.name, "Main");
        click(create, R.id.confirm);
        BaseFragment pass = shown(R.layout.fragment_wallet_create_pass);
        twice(pass, "wallet123", "wallet123");
        // Finish leaves the success screen before the home tab is reopened.
        click(shown(R.layout.fragment_wallet_create_succ), R.id.btn_finish);
        tab(sdk, R.id.btn_home, R.layout.fragment_home_main);
    }

    /** With a wallet made: withdraw, where the missing trade password is set first ("123456"). */
    private static BaseFragment openWithdraw(SDKActivity sdk) {
        createWallet(sdk);
        // Withdraw with a wallet but no trade password opens the set-password screen first.
        click(shown(R.layout.fragment_home_main), R.id.btn_withdraw);
        BaseFragment set = shown(R.layout.fragment_trade_password);
        // The same six digits entered twice set the trade password to 123456, which the later
        // password screens expect.
        twice(set, "123456", "123456");
        BaseFragment gain = shown(R.layout.fragment_currency_gain);
        // Waits until the amount hint shows the server's minimum of 10.
        waitFor("the minimum", () -> String.valueOf(((TextView) gain.getView().findViewById(R.id.txt_cg_money))
                .getHint()).contains("10"));
        return gain;
    }

    /** Amount entered and confirmed: the password screen. */
    private static BaseFragment confirmAmount(BaseFragment gain, String amount) {
        type(gain, R.id.txt_cg_money, amount);
        // The amount must be valid for the submit button to be enabled.
        assertTrue(gain.getView().findViewById(R.id.btn_cg_gain).isEnabled());
        click(gain, R.id.btn_cg_gain);
        BaseFragment confirm = shown(R.layout.fragment_currency_gain_comfirm);
        // The confirm screen adds two decimals, so a whole amount such as "20" is shown as
        // "20.00"; passing a decimal amount here would fail this check.
        assertEquals(amount + ".00", text(confirm, R.id.money));
        click(confirm, R.id.btn_confirm);
        // Confirming leads to the screen that asks for the trade password.
        return shown(R.layout.fragment_currency_gain_pass);
    }

    @Test
    public void dashboardShowsAssetsRanksAboutAndOpensTheActivityPageOnceThereIsAWallet() {
        SDKActivity sdk = openMainPanel();
        BaseFragment home = shown(R.layout.fragment_home_main);
        // The summary arrives from the server: 100 assets, none from yesterday and 10
        // contribution.
        waitFor("the summary", () -> "100.00".equals(text(home, R.id.amount_game_assets)));
        assertEquals("0.00", text(home, R.id.amount_yesterday_reward));
        assertEquals("10", text(home, R.id.amount_current_contribution));
        waitFor("my rank", () -> "My rank: 1".equals(text(home, R.id.txt_ranking_real)));
        ViewPager pager = home.getView().findViewById(R.id.rank_view_pager);
        // The second page of the rank pager holds the TMT list.
        pager.setCurrentItem(1);
        assertEquals("TMT", text(home, R.id.ranking_type));
        // The page's list is found by its tag, 1, and holds one entry.
        waitFor("the TMT list", () -> ((ListView) pager.findViewWithTag(1)).getCount() == 1);

        // About opens, and back returns to the same home screen.
        click(home, R.id.home_about);
        click(shown(R.layout.fragment_home_about), R.id.btn_back);
        shown(R.layout.fragment_home_main);

        // The activity entry is visible even without a wallet.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.hold_activity).getVisibility());
        click(home, R.id.hold_activity);
        // Without a wallet, the tap only shows the wallet hint as a toast.
        assertEquals(sdk.getString(R.string.activity_wallet), toast());
        createWallet(sdk);
        // Clears the activities started earlier, so the next one read is the activity page.
        shadowOf(sdk).clearNextStartedActivities();
        click(shown(R.layout.fragment_home_main), R.id.hold_activity);
        Intent page = shadowOf(sdk).getNextStartedActivity();
        assertEquals(ActivitiesActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The page address carries the logged-in user's id as its first parameter.
        assertTrue(url.startsWith("https://portal.example/activity?userId=" + AppDataManager.getUid() + "&"));
        // gameId appears only once in the url.
        assertEquals(url.indexOf("gameId="), url.lastIndexOf("gameId="));
    }

    @Test
    public void aRechargeReloadsTheHomeScreenOnViewNotTheHiddenTabLeftBehind() {
        SDKActivity sdk = openMainPanel();
        // The query tab is visited first, so the recharge arrives after a tab switch.
        tab(sdk, R.id.btn_query, R.layout.fragment_query_main);
        BaseFragment home = tab(sdk, R.id.btn_home, R.layout.fragment_home_main);
        waitFor("the summary", () -> "10".equals(text(home, R.id.amount_current_contribution)));
        HttpPostman.recharged(20); // daily rules 1 (+5) and 10 (+20)
        // 10 plus 5 plus 20 makes 35 on the home screen in view.
        waitFor("the reload", () -> "35".equals(text(home, R.id.amount_current_contribution)));
    }

    @Test
    public void withdrawNeedsAWalletSetsTheTradePasswordOnTheWayAndChecksItWithTheServer() {
        SDKActivity sdk = openMainPanel();
        BaseFragment home = shown(R.layout.fragment_home_main);
        waitFor("the summary", () -> "100.00".equals(text(home, R.id.amount_game_assets)));
        // Without a wallet, withdraw only shows the wallet hint.
        click(home, R.id.btn_withdraw);
        assertEquals(sdk.getString(R.string.activity_wallet), toast());

        BaseFragment gain = openWithdraw(sdk);
        // Setting the password on the way stores it with the server.
        assertEquals("123456", user().tradePassword());
        // The amount screen shows the 100 assets available.
        assertTrue(text(gain, R.id.txt_cg_property).contains("100.00"));
        BaseFragment pass = confirmAmount(gain, "20");
        // The server checks the wrong trade password, and its message is shown on the same screen.
        type(pass, R.id.password, "654321");
        waitFor("the wrong password", () -> "Wrong trade password".equals(text(pass, R.id.error)));
        // Retyping the right password moves on without a separate confirm.
        type(pass, R.id.password, "123456");
        BaseFragment succ = shown(R.layout.fragment_currency_gain_succ);
        // The success screen shows the amount with two decimals and the TMT unit.
        assertEquals("20.00 TMT", text(succ, R.id.txt_money));

        click(succ, R.id.btn_finish);
        // Back home, the assets drop from 100.00 to 80.00.
        waitFor("the new assets", () -> "80.00".equals(text(shown(R.layout.fragment_home_main), R.id.amount_game_assets)));
        assertEquals("80", plain(user().assets()));
        // The 20 withdrawn are now the new wallet's chain balance.
        assertEquals("20", plain(StubServer.state().balance(AppDataManager.getWalletAddress())));
    }

    @Test
    public void refusedExtractionShowsTheFailScreenKeepsTheAssetsAndGoesBackToTheAmount() {
        SDKActivity sdk = openMainPanel();
        BaseFragment pass = confirmAmount(openWithdraw(sdk), "20");
        // The amount screen never passes more than the assets: the screens' own holder of the
        // amount is raised so that the server refuses the extraction.
        Defaults.defaultWithdrawAmount = 5000;
        // With the raised amount the server refuses, and the fail screen opens.
        type(pass, R.id.password, "123456");
        BaseFragment fail = shown(R.layout.fragment_currency_gain_fail);
        // The server left the 100 assets untouched.
        assertEquals("100", plain(user().assets()));
        click(fail, R.id.btn_finish);
        click(shown(R.layout.fragment_currency_gain), R.id.btn_back); // back opens a new home screen
        View root = shown(R.layout.fragment_home_main).getView();
        // Reads the framework's private list of scroll-changed listeners through reflection, so
        // this check depends on that internal field name.
        Object listeners = ReflectionHelpers.getField(root.getViewTreeObserver(), "mOnScrollChangedListeners");
        assertEquals(1, (int) ReflectionHelpers.callInstanceMethod(listeners, "size")); // the old screen's is gone
    }

    @Test
    public void withdrawAmountFollowsTheServerMinimumAndTheAssetsAndAllLeavesNoAsset() {
        SDKActivity sdk = openMainPanel();
        BaseFragment gain = openWithdraw(sdk);
        View submit = gain.getView().findViewById(R.id.btn_cg_gain);
        // 5 is below the minimum of 10, so submit stays disabled.
        type(gain, R.id.txt_cg_money, "5");
        assertFalse(submit.isEnabled());
        // 150 is above the 100 assets and is replaced by the assets with two decimals.
        type(gain, R.id.txt_cg_money, "150");
        assertEquals("100.00", text(gain, R.id.txt_cg_money));
        // 10 equals the minimum and is accepted, so the minimum is inclusive.
        type(gain, R.id.txt_cg_money, "10");
        assertTrue(submit.isEnabled());

        // All fills in the whole 100.00.
        click(gain, R.id.btn_cg_all);
        assertEquals("100.00", text(gain, R.id.txt_cg_money));
        click(gain, R.id.btn_cg_gain);
        click(shown(R.layout.fragment_currency_gain_comfirm), R.id.btn_confirm);
        type(shown(R.layout.fragment_currency_gain_pass), R.id.password, "123456");
        click(shown(R.layout.fragment_currency_gain_succ), R.id.btn_finish);
        BaseFragment home = shown(R.layout.fragment_home_main);
        // After withdrawing everything, the assets read 0.00.
        waitFor("no assets", () -> "0.00".equals(text(home, R.id.amount_game_assets)));
        click(home, R.id.btn_withdraw);
        // With no assets left, withdraw only shows a toast saying there are none.
        assertEquals(sdk.getString(R.string.home_NoAsset), toast());
    }

    @Test
    public void amountWatcherPasswordBoxAndLayerWrapperWorkBuiltInCode() {
        EditText amount = new EditText(context());
        // Built directly on a plain EditText, outside any screen.
        ThresholdTextWatcher watcher = new ThresholdTextWatcher(amount);
        // Given a clear icon and a submit button, as on the amount screen.
        watcher.setClearIcon(new ImageView(context()));
        watcher.setSubmitButton(new Button(context()));
        amount.addTextChangedListener(watcher);
        amount.setText("12.5"); // no cap set
        // Without a cap, the text stays as typed, including a single decimal.
        assertEquals("12.5", amount.getText().toString());

        PasswordEditText password = new PasswordEditText(context());
        // A fill colour and three characters are set before drawing; the check is only that layout
        // and draw finish without throwing.
        password.setFillColor(0xff000000);
        password.setText("123");
        password.layout(0, 0, 600, 100);
        password.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));

        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(40);
        shape.setIntrinsicHeight(20);
        // One ShapeDrawable of 40 by 20, wrapped in a LayerDrawable.
        LayerDrawableWrapper wrapper = new LayerDrawableWrapper(new LayerDrawable(new Drawable[]{shape}));
        // The wrapper reports the intrinsic size of the wrapped layer.
        assertEquals(40, wrapper.getIntrinsicWidth());
        assertEquals(20, wrapper.getIntrinsicHeight());
    }

    @Test
    public void recordsListTheWithdrawalAndOpenItsDetail() {
        SDKActivity sdk = openMainPanel();
        // Withdraws 20, setting the password on the way.
        type(confirmAmount(openWithdraw(sdk), "20"), R.id.password, "123456");
        click(shown(R.layout.fragment_currency_gain_succ), R.id.btn_finish);
        click(shown(R.layout.fragment_home_main), R.id.btn_records);
        BaseFragment records = shown(R.layout.fragment_currency_detail);
        ListView list = records.getView().findViewById(R.id.list_currency);
        // Two records plus the footer make three rows.
        waitFor("the two records and the footer", () -> list.getCount() == 3);

        // Tapping the second row opens nothing: after 300 ms the records screen is still visible.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle(300);
        assertTrue(records.isVisible());
        // The first row opens the detail of its record.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BaseFragment detail = shown(R.layout.fragment_wallet_detail_item);
        // Row 0 on the screen is the server's record at index 1, and the detail shows its chain
        // hash.
        String hash = user().assetRecords().get(1).tx().hash();
        assertEquals(hash, text(detail, R.id.id));
    }

    @Test
    public void tradePasswordIsSetTwiceAlikeAsSixDigitsAndChangedOnlyWithTheOldOne() {
        SDKActivity sdk = openMainPanel();
        click(tab(sdk, R.id.btn_option, R.layout.fragment_option_main), R.id.pass_link);
        BaseFragment set = shown(R.layout.fragment_trade_password);
        // Two different entries are refused with the twice error.
        twice(set, "123456", "123457");
        assertEquals(sdk.getString(R.string.transaction_password_twice_error), toast());
        // Five digits are refused with the description of the required form.
        twice(set, "12345", "12345");
        assertEquals(sdk.getString(R.string.password_set_description), toast());
        // Neither refused attempt reached the server.
        assertNull(user().tradePassword());
        twice(set, "123456", "123456");
        // A valid pair returns to the option tab.
        BaseFragment option = shown(R.layout.fragment_option_main);
        assertEquals("123456", user().tradePassword());
        // The row text changes from not set to the update label once the option tab reloads.
        waitFor("the row to say Change", () -> sdk.getString(R.string.settings_update).equals(text(option, R.id.pass_name)));

        click(option, R.id.pass_link);
        // With a password set, the same row opens the change screen, which asks for the old
        // password.
        BaseFragment change = shown(R.layout.fragment_trade_password_change);
        // A wrong old password shows the server's message on the screen.
        type(change, R.id.password, "111111");
        waitFor("the wrong password", () -> "Wrong trade password".equals(text(change, R.id.error)));
        type(change, R.id.password, "123456");
        // The right old password leads to the set screen for the new one.
        BaseFragment renew = shown(R.layout.fragment_trade_password);
        twice(renew, "222222", "222222");
        shown(R.layout.fragment_option_main);
        // The server ends up with the new password.
        waitFor("the new password", () -> "222222".equals(user().tradePassword()));
    }

    private static String row(BaseFragment screen, int index) {
        // Takes the rule row at the given index from the rules container.
        View row = ((ViewGroup) screen.getView().findViewById(R.id.rules)).getChildAt(index);
        // Joins the threshold and the contribution with a space and adds " reached" when the row
        // is selected, for example "Recharge 10 in a day +20 contribution reached".
        return ((TextView) row.findViewById(R.id.threshold)).getText() + " "
                + ((TextView) row.findViewById(R.id.contribution)).getText()
                + (row.isSelected() ? " reached" : "");
    }

    /** From the contribution screen, the rules behind one of its rows. */
    private static BaseFragment rules(int row, int layout, int rows) {
        // Opens the rules behind one row of the contribution screen.
        click(shown(R.layout.fragment_contribution_gain), row);
        BaseFragment screen = shown(layout);
        // Waits until the given number of rule rows has been added.
        waitFor("the rules", () -> ((ViewGroup) screen.getView().findViewById(R.id.rules)).getChildCount() == rows);
        return screen;
    }

    @Test
    public void contributionShowsTodayTheRulesAndTheDetailAndReloadsAfterARecharge() {
        openMainPanel();
        // The contribution button on the home tab opens the contribution screen.
        click(shown(R.layout.fragment_home_main), R.id.btn_gain_contribution);
        BaseFragment gain = shown(R.layout.fragment_contribution_gain);
        // Today's contribution starts at 10.00.
        waitFor("today", () -> "10.00".equals(text(gain, R.id.today_contribution)));
        // The game reports a recharge of 20: daily rules 1 (+5) and 10 (+20) are reached.
        HttpPostman.recharged(20);
        // The same screen reloads to 35.00: 10 plus 5 plus 20.
        waitFor("the reload", () -> "35.00".equals(text(gain, R.id.today_contribution)));
        // The recharge line sums only what the recharge earned: 5 + 20 = 25.
        assertEquals("20.00 recharged today, +25.00", text(gain, R.id.recharge_contribution));

        BaseFragment daily = rules(R.id.daily_recharge, R.layout.fragment_daily_recharge, 3);
        // The amount recharged today is 20.
        assertEquals("Recharged today: 20", text(daily, R.id.current));
        // 20 is at least 10, so the second daily rule is reached.
        assertEquals("Recharge 10 in a day +20 contribution reached", row(daily, 1));
        // 20 is below 50, so the third daily rule is not.
        assertEquals("Recharge 50 in a day +60 contribution", row(daily, 2));
        click(daily, R.id.btn_back);
        BaseFragment online = rules(R.id.daily_online, R.layout.fragment_daily_online, 3);
        // The first online rule needs 30 minutes in a day.
        assertEquals("30 min online in a day +2 contribution", row(online, 0));
        click(online, R.id.btn_back);
        BaseFragment total = rules(R.id.accul_recharge, R.layout.fragment_accul_recharge, 2);
        // Accumulated recharge has two rules, and the second needs 500 in total.
        assertEquals("Recharge 500 in total +200 contribution", row(total, 1));
        click(total, R.id.btn_back);
        BaseFragment accul = rules(R.id.accul_online, R.layout.fragment_accul_online, 3);
        // Accumulated online has three rules, and the third needs 100 hours.
        assertEquals("100 hours online in total +60 contribution", row(accul, 2));
        // The level description opens from here, and back returns to the rules.
        click(accul, R.id.btn_level_description);
        click(shown(R.layout.fragment_level_description), R.id.btn_back);
        click(shown(R.layout.fragment_accul_online), R.id.btn_back);

        // The detail button lists the contribution entries.
        click(shown(R.layout.fragment_contribution_gain), R.id.contribution_detail);
        BaseFragment detail = shown(R.layout.fragment_contribution_detail);
        ListView list = detail.getView().findViewById(R.id.list_contribution);
        // Three entries plus the footer make four rows.
        waitFor("three entries and the footer", () -> list.getCount() == 4);
        View welcome = list.getAdapter().getView(2, null, list);
        // The entry at position 2 is the welcome's +10.00.
        assertEquals("+10.00", ((TextView) welcome.findViewById(R.id.score)).getText().toString());
    }
}
