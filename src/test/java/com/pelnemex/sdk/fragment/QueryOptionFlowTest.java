/*
 * Drives the query and option tabs of the main panel through their screens and checks each result
 * against the state of StubServer. The query helpers open the tab, wait until it shows the newest
 * block, and type a key into the search box. A block height, a transaction hash and an address
 * each open a different result, and malformed keys are refused with a toast. withdrawIntoNewWallet
 * makes the one real transaction that the hash, address and record tests look up, and the assert
 * helpers check both result screens against it. The option tests cover the user info, the
 * nickname, the about screen, help and switching accounts.
 */
package com.pelnemex.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.LoginActivity;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.activity.ServiceTermActivity;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.stub.State;
import com.pelnemex.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The query and option tabs from the main panel, against the stand-in server. */
public class QueryOptionFlowTest extends Harness {

    /**
     * Formats a string resource with the given arguments, so that expected texts follow the app's
     * own templates.
     */
    private static String str(int id, Object... args) {
        return context().getString(id, args);
    }

    private static int visibility(BaseFragment screen, int id) {
        // Reads a view inside the fragment's own layout, so the fragment must already have a view.
        return screen.getView().findViewById(id).getVisibility();
    }

    /** The query tab once it shows the server's newest block. */
    private static BaseFragment queryTab(SDKActivity sdk) {
        sdk.findViewById(R.id.btn_query).performClick();
        BaseFragment query = shown(R.layout.fragment_query_main);
        // Heights start at 0 for the genesis block, so the newest height is the count minus one:
        // with one block, it is "0".
        String newest = String.valueOf(StubServer.state().blocks().size() - 1);
        // Waits for the server's reply to fill in the block number.
        waitFor("the newest block", () -> text(query, R.id.block_number).equals(str(R.string.query_block_number, newest)));
        return query;
    }

    private static void search(BaseFragment query, String key) {
        // Types the key into the box and presses search; the screen that opens depends on the form
        // of the key.
        type(query, R.id.query_input, key);
        click(query, R.id.query_search);
    }

    /**
     * A real chain transaction made through the screens: a new wallet (wallet tab), then the
     * withdrawal of 20 welcome assets into it (home tab, setting the trade password on the way).
     */
    private static State.Tx withdrawIntoNewWallet(SDKActivity sdk) {
        sdk.findViewById(R.id.btn_wallet).performClick();
        // With no wallet yet, the wallet tab shows its empty layout, whose create button starts
        // the flow.
        click(shown(R.layout.fragment_wallet_main_no), R.id.wallet_create);
        BaseFragment create = shown(R.layout.fragment_wallet_create);
        type(create, R.id.name, "Purse");
        click(create, R.id.confirm);
        BaseFragment pass = shown(R.layout.fragment_wallet_create_pass);
        type(pass, R.id.pass1, "secret12");
        type(pass, R.id.pass2, "secret12");
        click(pass, R.id.confirm);
        // Only reaching the success screen is checked; the wallet password is not used again.
        shown(R.layout.fragment_wallet_create_succ);

        sdk.findViewById(R.id.btn_home).performClick();
        BaseFragment home = shown(R.layout.fragment_home_main);
        // The home tab's assets must be loaded and above zero before the withdraw button is
        // pressed.
        waitFor("the game assets", () -> AppDataManager.getGameAssets() > 0);
        click(home, R.id.btn_withdraw);
        // With no trade password yet, withdraw first opens the screen that sets one, and then the
        // amount screen.
        BaseFragment trade = shown(R.layout.fragment_trade_password);
        type(trade, R.id.pass1, "123456");
        type(trade, R.id.pass2, "123456");
        click(trade, R.id.confirm);
        BaseFragment gain = shown(R.layout.fragment_currency_gain);
        type(gain, R.id.txt_cg_money, "20");
        click(gain, R.id.btn_cg_gain);
        click(shown(R.layout.fragment_currency_gain_comfirm), R.id.btn_confirm);
        // Typing the six-digit password alone is enough to reach the success screen.
        type(shown(R.layout.fragment_currency_gain_pass), R.id.password, "123456");
        shown(R.layout.fragment_currency_gain_succ);
        // Exactly one chain transaction exists afterwards, so get(0) is the withdrawal.
        assertEquals(1, StubServer.state().transactions().size());
        return StubServer.state().transactions().get(0);
    }

    /** The transaction screen filled with tx (hash, receiver). */
    private static void assertShowsTransaction(State.Tx tx) {
        BaseFragment result = shown(R.layout.fragment_query_sub);
        // The transaction part becomes visible only after the reply arrives.
        waitFor("the transaction", () -> visibility(result, R.id.transaction_info) == View.VISIBLE);
        assertEquals(str(R.string.query_tx_hash, tx.hash()), text(result, R.id.tx_hash));
        assertEquals(str(R.string.query_tx_to, tx.to()), text(result, R.id.tx_to));
        // The 20 withdrawn are shown with two decimals.
        assertEquals(str(R.string.query_tx_amount, "20.00"), text(result, R.id.tx_amount));
        // The same result screen also serves blocks; for a transaction, the block part stays
        // hidden.
        assertEquals(View.GONE, visibility(result, R.id.block_info));
    }

    /** The address list screen listing tx alone, as received, with the footer saying all is loaded. */
    private static void assertListsOnly(State.Tx tx) {
        BaseFragment list = shown(R.layout.fragment_query_by_address);
        assertEquals(str(R.string.query_address, tx.to()), text(list, R.id.query_address));
        ListView rows = list.getView().findViewById(R.id.list_transactions);
        // Two rows are expected: the one transaction and the footer.
        waitFor("the wallet's transactions", () -> rows.getAdapter().getCount() == 2);
        // Builds the first row from the adapter so its texts can be read.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(tx.hash(), ((TextView) row.findViewById(R.id.tx_hash)).getText().toString());
        // The receiving address sees the amount with a plus sign.
        assertEquals("+20.00", ((TextView) row.findViewById(R.id.tx_amount)).getText().toString());
        // The no-data note stays hidden because there is a transaction.
        assertEquals(View.GONE, visibility(list, R.id.no_data));
    }

    // ---- query tab ----

    @Test
    public void queryTabShowsTheNewestBlockAndFindsABlockByHeight() {
        BaseFragment query = queryTab(openMainPanel());
        State.Block genesis = StubServer.state().blocks().get(0);
        // The hash on the tab must equal the genesis block's hash, so the genesis block is the
        // newest one here.
        assertEquals(str(R.string.query_block_hash, genesis.hash()), text(query, R.id.block_hash));

        // A plain number is searched as a block height.
        search(query, "0");
        BaseFragment result = shown(R.layout.fragment_query_sub);
        waitFor("the block", () -> visibility(result, R.id.block_info) == View.VISIBLE);
        assertEquals(str(R.string.query_block_number, "0"), text(result, R.id.block_number));
        assertEquals(str(R.string.query_block_parent, genesis.parentHash()), text(result, R.id.block_parent));
        // Only the block part shows for a height.
        assertEquals(View.GONE, visibility(result, R.id.transaction_info));
    }

    @Test
    public void searchByHashShowsTheWithdrawalTransaction() {
        SDKActivity sdk = openMainPanel();
        State.Tx tx = withdrawIntoNewWallet(sdk);
        // The hash is searched from the query tab after the withdrawal has made a transaction.
        search(queryTab(sdk), tx.hash());
        assertShowsTransaction(tx);
    }

    @Test
    public void searchByAddressListsItsTransactionsOrSaysThereAreNone() {
        SDKActivity sdk = openMainPanel();
        State.Tx tx = withdrawIntoNewWallet(sdk);
        BaseFragment query = queryTab(sdk);
        // Searching the receiving address lists its transactions.
        search(query, tx.to());
        assertListsOnly(tx);

        // Back returns to the query tab for the second search.
        click(shown(R.layout.fragment_query_by_address), R.id.btn_back);
        // A well-formed address with forty lowercase hex digits that no transaction has touched.
        search(shown(R.layout.fragment_query_main), "0x" + "5".repeat(40));
        BaseFragment empty = shown(R.layout.fragment_query_by_address);
        waitFor("the empty list", () -> visibility(empty, R.id.no_data) == View.VISIBLE);
        // Only the footer is left in the adapter, so the count is 1.
        assertEquals(1, ((ListView) empty.getView().findViewById(R.id.list_transactions)).getAdapter().getCount());
    }

    @Test
    public void recordDetailIdAndWalletTapsOpenTheSameResults() {
        SDKActivity sdk = openMainPanel();
        State.Tx tx = withdrawIntoNewWallet(sdk);
        // Finish on the success screen returns to the home tab, whose records button lists the
        // asset records.
        click(shown(R.layout.fragment_currency_gain_succ), R.id.btn_finish);
        click(shown(R.layout.fragment_home_main), R.id.btn_records);
        ListView records = shown(R.layout.fragment_currency_detail).getView().findViewById(R.id.list_currency);
        // At least three rows must be present before tapping, so that the withdrawal's row has
        // arrived.
        waitFor("the records", () -> records.getAdapter().getCount() >= 3);
        records.performItemClick(null, 0, 0);   // newest first: the withdrawal

        // Tapping the id on the record detail opens the same transaction screen as a hash search.
        click(shown(R.layout.fragment_wallet_detail_item), R.id.id);
        assertShowsTransaction(tx);
        // Back from the transaction screen returns to the record detail.
        click(shown(R.layout.fragment_query_sub), R.id.btn_back);
        // Tapping the wallet opens the same address list as an address search.
        click(shown(R.layout.fragment_wallet_detail_item), R.id.wallet);
        assertListsOnly(tx);
    }

    @Test
    public void searchBoxRefusesMalformedEntriesWithItsMessage() {
        BaseFragment query = queryTab(openMainPanel());
        // Letters, nothing at all, and an address in upper case (the box asks for lower case).
        for (String key : new String[] {"xyz", "  ", "0x" + "AB".repeat(20)}) {
            // Clears earlier toasts so that each check sees only the toast from this key.
            ShadowToast.reset();
            search(query, key);
            // The key is used as the assertion message, naming the input that failed.
            assertEquals(key, str(R.string.query_input_error), ShadowToast.getTextOfLatestToast());
            // No result screen of either kind was opened for the refused key.
            assertNull(key, FragmentNavigator.peekInstance().getFragment(R.layout.fragment_query_sub));
            assertNull(key, FragmentNavigator.peekInstance().getFragment(R.layout.fragment_query_by_address));
        }
    }

    @Test
    public void unknownHashOrHeightShowsTheServersMessage() {
        BaseFragment query = queryTab(openMainPanel());
        // Sixty-four lowercase hex digits pass the form check and are sent as a hash the server
        // does not know.
        search(query, "0x" + "ab".repeat(32));
        BaseFragment result = shown(R.layout.fragment_query_sub);
        // The result screen opens first, and the server's message then comes as a toast.
        waitFor("the refusal", () -> "Transaction not found".equals(ShadowToast.getTextOfLatestToast()));
        // The transaction part stays hidden after the refusal.
        assertEquals(View.GONE, visibility(result, R.id.transaction_info));

        click(result, R.id.btn_back);
        // Height 7 is well formed but lies beyond the chain.
        search(shown(R.layout.fragment_query_main), "7");
        BaseFragment block = shown(R.layout.fragment_query_sub);
        waitFor("the refusal", () -> "Block not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, visibility(block, R.id.block_info));
    }

    // ---- option tab ----

    /** The option tab once the server's user info has arrived. */
    private static BaseFragment optionTab(SDKActivity sdk) {
        sdk.findViewById(R.id.btn_option).performClick();
        BaseFragment option = shown(R.layout.fragment_option_main);
        // The user is found by the id the app holds, so the expected nickname matches whoever is
        // logged in.
        State.User user = StubServer.state().user(AppDataManager.getUid());
        // The option tab counts as ready once the nickname from the server is shown.
        waitFor("the user info", () -> text(option, R.id.nick_name).equals(user.userName()));
        return option;
    }

    @Test
    public void optionTabShowsTheServersUserAndCopiesTheEmail() {
        BaseFragment option = optionTab(openMainPanel());
        State.User user = StubServer.state().users().get(0);
        // The third-party name and the user id come straight from the server's user.
        assertEquals(user.thirdName(), text(option, R.id.name_name));
        assertEquals(user.userId(), text(option, R.id.id_name));
        // No trade password has been set, so the row says it is not set.
        assertEquals(str(R.string.settings_NotSet), text(option, R.id.pass_name));

        // Tapping the email copies the support address to the clipboard and shows a toast saying
        // it was copied.
        click(option, R.id.email_hero_name);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(str(R.string.option_email_address), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.wallet_backup_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameChangeRefusesAnEmptyNameAndSavesANewOne() {
        BaseFragment option = optionTab(openMainPanel());
        click(option, R.id.nick_link);
        BaseFragment name = shown(R.layout.fragment_option_name);
        // Three spaces count as an empty name.
        type(name, R.id.name, "   ");
        click(name, R.id.confirm);
        // The refusal keeps the name screen open, so the same screen is typed into again.
        assertEquals(str(R.string.hint_option_name_empty), ShadowToast.getTextOfLatestToast());

        type(name, R.id.name, "Comet");
        click(name, R.id.confirm);
        // A saved name returns to the option tab.
        shown(R.layout.fragment_option_main);
        assertEquals(str(R.string.nickname_modified_successful), ShadowToast.getTextOfLatestToast());
        // The same option screen instance shows the new nickname once it reloads.
        waitFor("the new nickname", () -> text(option, R.id.nick_name).equals("Comet"));
        // The server keeps the new name too.
        assertEquals("Comet", StubServer.state().users().get(0).userName());
    }

    @Test
    public void aboutOpensAndBackReturnsToTheOptions() {
        click(optionTab(openMainPanel()), R.id.about_link);
        // Back from the about screen returns to the option tab rather than leaving it.
        click(shown(R.layout.fragment_option_about), R.id.btn_back);
        shown(R.layout.fragment_option_main);
    }

    @Test
    public void helpCentreOpensTheServiceTerms() {
        SDKActivity sdk = openMainPanel();
        click(optionTab(sdk), R.id.help_lbl);
        // The help entry starts ServiceTermActivity as a new activity.
        assertEquals(ServiceTermActivity.class.getName(),
                shadowOf(sdk).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginScreen() {
        SDKActivity sdk = openMainPanel();
        // The token is read before switching, so the server's session for it can be checked
        // afterwards.
        String token = AppDataManager.getToken();
        click(optionTab(sdk), R.id.btn_switch_account);
        // The server no longer has a session for the old token.
        waitFor("the logout", () -> StubServer.state().session(token) == null);
        // The app's token is cleared to an empty string.
        assertEquals("", AppDataManager.getToken());
        // The login screen is started for a result.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(sdk).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Both the panel content and the float button are gone from the SDK activity.
        assertNull("the panels are closed", sdk.findViewById(R.id.id_content));
        assertNull(sdk.findViewById(R.id.btn_float));
    }
}
