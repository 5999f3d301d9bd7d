/*
 * Drives the SDK's wallet screens through the main panel's wallet tab and checks both what the UI
 * shows and what the StubServer's State records. Each test builds its path from the private
 * helpers: namedWallet and createWallet, or importForm and importWallet, reach wallet main;
 * transferForm and submitFive go on to the wallet password screen; withdrawToWallet funds the
 * wallet from the home tab. Most clicks go through press, which asserts the control is enabled and
 * then calls idle(300) so queued work can run. Server-side results are read back from
 * StubServer.state(), keyed by the wallet address AppDataManager holds.
 */
package com.pelnemex.sdk.fragment.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.stub.State;
import com.pelnemex.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The wallet tab from the main panel: create, import, back up, transfer, details, rename. */
public class WalletFlowTest extends Harness {
    /**
     * A 0x-prefixed key of 64 hex digits (32 bytes), typed by importWallet; the import test checks
     * that the server stores exactly this string.
     */
    private static final String KEY = "0x" + "1f".repeat(32);
    /**
     * A 0x-prefixed 20-byte hex address used as the transfer recipient; the refused-transfer test
     * expects its balance to stay zero.
     */
    private static final String OTHER = "0x" + "ab".repeat(20);

    @Test
    public void createChecksThePasswordsAndTheWalletTabKeepsOpeningWalletMain() {
        SDKActivity sdk = openMainPanel();
        BaseFragment pass = namedWallet(sdk);
        type(pass, R.id.pass1, "secret1");
        type(pass, R.id.pass2, "secre");
        // The confirm button stays disabled for this pair. The next pair, "secret1" and "secret2",
        // enables it, so the mismatch reaches the click.
        assertFalse(pass.getView().findViewById(R.id.confirm).isEnabled());
        type(pass, R.id.pass2, "secret2");
        press(pass, R.id.confirm);
        assertEquals(string(R.string.wallet_password_twice_error), toast());
        // A mismatch gives only a toast; nothing is stored.
        assertFalse(AppDataManager.hasWallet());

        type(pass, R.id.hint, "pet");
        // createWallet retypes both fields as "secret1" on this same screen, so the hint typed
        // above is kept.
        BaseFragment main = createWallet(pass);
        State.Wallet wallet = wallet();
        assertTrue(AppDataManager.hasWallet());
        assertEquals("Alpha", wallet.name());
        assertEquals("secret1", wallet.password());
        assertEquals("Alpha", text(main, R.id.wallet_name));
        assertEquals(wallet.address(), text(main, R.id.wallet_address));
        press(main, R.id.copy_address);
        assertEquals(wallet.address(), clipboard());
        // A fresh activity: with a wallet already stored, the wallet tab opens
        // fragment_wallet_main instead of fragment_wallet_main_no.
        SDKActivity next = openMainPanel(); // next start: the kept wallet opens wallet main
        next.findViewById(R.id.btn_wallet).performClick();
        assertEquals("Alpha", text(shown(R.layout.fragment_wallet_main), R.id.wallet_name));
    }

    @Test
    public void importRefusesABadKeyThenTakesAHexKey() {
        BaseFragment form = importForm(openMainPanel());
        type(form, R.id.private_key, "0x1234");
        type(form, R.id.pass, "secret1");
        press(form, R.id.confirm);
        press(shown(R.layout.fragment_wallet_import_fail), R.id.btn_finish);
        // Finishing the fail screen returns to the same form instance, so importWallet can reuse
        // it.
        assertEquals(form, shown(R.layout.fragment_wallet_import));
        assertFalse(AppDataManager.hasWallet());

        BaseFragment main = importWallet(form);
        State.Wallet wallet = wallet();
        assertEquals(KEY, wallet.privateKey());
        // The server records the SDK's current uid as the wallet's owner.
        assertEquals(AppDataManager.getUid(), wallet.ownerId());
        assertEquals(wallet.name(), text(main, R.id.wallet_name));
    }

    @Test
    public void backupShowsTheServersKeyOnlyAfterTheWalletPassword() {
        BaseFragment main = createWallet(namedWallet(openMainPanel()));
        press(main, R.id.btn_backup);
        press(shown(R.layout.fragment_wallet_backup_tip), R.id.confirm);
        BaseFragment pass = shown(R.layout.fragment_wallet_validate_pass);
        type(pass, R.id.pass, "secret2");
        press(pass, R.id.confirm);
        // On backup, a wrong password shows as the tip under the field rather than as a toast, and
        // the backup screen is never pushed.
        assertEquals(string(R.string.wallet_password_error), tipBelow(pass, R.id.pass));
        assertNull(screen(R.layout.fragment_wallet_backup));

        type(pass, R.id.pass, "secret1");
        press(pass, R.id.confirm);
        BaseFragment backup = shown(R.layout.fragment_wallet_backup);
        String key = wallet().privateKey();
        assertEquals(key, text(backup, R.id.wallet_key));
        // The key shown is the server's, and AppDataManager caches the same value.
        assertEquals(key, AppDataManager.getWalletKey());
        press(backup, R.id.copy);
        assertEquals(key, clipboard());
        assertEquals(string(R.string.wallet_backup_copied), toast());
    }

    @Test
    public void withdrawnAssetsShowOnWalletMainAndInTheDetailsDownToTheQuery() {
        SDKActivity sdk = openMainPanel();
        importWallet(importForm(sdk));
        withdrawToWallet(sdk);
        sdk.findViewById(R.id.btn_wallet).performClick();
        BaseFragment main = shown(R.layout.fragment_wallet_main);
        // The balance arrives asynchronously, so waitFor polls until the 20 withdrawn shows with
        // two decimals.
        waitFor("the balance", () -> "20.00 TMT".equals(text(main, R.id.wallet_balance)));

        press(main, R.id.btn_detail);
        BaseFragment detail = shown(R.layout.fragment_wallet_detail);
        ListView list = detail.getView().findViewById(R.id.list_transaction);
        // A count of 2 means the single withdrawal row plus the footer.
        waitFor("the transactions", () -> list.getAdapter().getCount() == 2); // one row and the footer
        assertEquals("20.00 TMT", text(detail, R.id.wallet_balance));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("+20.00", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        // Clicking position 0 opens that transaction's item screen. Its id field holds the hash,
        // and pressing it opens the query screen, which loads asynchronously.
        list.performItemClick(row, 0, 0);
        BaseFragment item = shown(R.layout.fragment_wallet_detail_item);
        String hash = StubServer.state().transactions().get(0).hash();
        assertEquals(hash, text(item, R.id.id));
        press(item, R.id.id);
        BaseFragment query = shown(R.layout.fragment_query_sub);
        waitFor("the transaction", () -> text(query, R.id.tx_hash).contains(hash));
    }

    @Test
    public void transferMovesTheAmountOnTheServerAfterTheWalletPassword() {
        BaseFragment form = transferForm();
        String own = AppDataManager.getWalletAddress();
        // submitFive fills only the address and amount, so the note must be typed first.
        type(form, R.id.edt_note, "rent");
        BaseFragment pass = submitFive(form);
        type(pass, R.id.pass, "secret2");
        press(pass, R.id.confirm);
        // On the transfer password screen the wrong-password error is a toast, unlike the tip used
        // on backup.
        assertEquals(string(R.string.wallet_password_error), toast());
        type(pass, R.id.pass, "secret1");
        press(pass, R.id.confirm);

        press(shown(R.layout.fragment_wallet_transfer_succ), R.id.complete_btn);
        State state = StubServer.state();
        // 20 − 5 = 15 stays on the own address and 5 reaches OTHER. compareTo ignores scale, so
        // "15" matches "15.00".
        assertEquals(0, new BigDecimal("15").compareTo(state.balance(own)));
        assertEquals(0, new BigDecimal("5").compareTo(state.balance(OTHER)));
        // The newest transaction sits at index 0 and carries the note as its memo.
        assertEquals("rent", state.transactions().get(0).memo());
        BaseFragment back = shown(R.layout.fragment_wallet_main);
        waitFor("the new balance", () -> "15.00 TMT".equals(text(back, R.id.wallet_balance)));

        back.getActivity().findViewById(R.id.btn_home).performClick();
        click(shown(R.layout.fragment_home_main), R.id.btn_records);
        ListView list = shown(R.layout.fragment_currency_detail).getView().findViewById(R.id.list_currency);
        // Three rows from the home tab's records: the transfer, the welcome reward and the footer.
        waitFor("the transfer, the welcome reward and the footer", () -> list.getCount() == 3);
        View welcome = list.getAdapter().getView(1, null, list);
        // Passing the welcome row as convertView makes the adapter reuse it. An empty title then
        // shows the adapter resets the field rather than keeping the reward's text.
        View transfer = list.getAdapter().getView(0, welcome, list); // the reward's row, recycled
        assertEquals("", ((TextView) transfer.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void refusedTransferOpensTheFailScreenAndTryAgainReloadsTheForm() {
        BaseFragment form = transferForm();
        setServerBalance(AppDataManager.getWalletAddress(), "1"); // the UI cannot spend it behind the form
        // The form still shows 20, so a transfer of 5 passes its checks, but the server holds only
        // 1 and refuses.
        BaseFragment pass = submitFive(form);
        type(pass, R.id.pass, "secret1");
        press(pass, R.id.confirm);

        press(shown(R.layout.fragment_wallet_transfer_fail), R.id.btn_finish);
        // The refusal moved nothing to the recipient.
        assertEquals(0, BigDecimal.ZERO.compareTo(StubServer.state().balance(OTHER)));
        BaseFragment again = shown(R.layout.fragment_wallet_transfer);
        // The reloaded form reads the new balance and formats 1 as "1.00".
        waitFor("the balance", () -> text(again, R.id.money_avail).contains(" 1.00 "));
    }

    @Test
    public void transferFormKeepsTheAmountWithinBalanceAndEightDecimalsAndRefusesBadAddresses() {
        BaseFragment form = transferForm();
        EditText amount = form.getView().findViewById(R.id.edt_amount);
        // keys appends one character at a time, so the field's input handling runs on each
        // keystroke. Typing "25" exceeds the balance of 20 and is capped to "20.00".
        keys(amount, "25");
        assertEquals("20.00", amount.getText().toString());
        amount.setText("");
        // Nine decimals are typed; the ninth digit is dropped, giving "0.12345678".
        keys(amount, ".123456789");
        assertEquals("0.12345678", amount.getText().toString());
        amount.getText().insert(0, "1"); // a digit before the point keeps the eight decimals
        // 10.12345678 is below the balance of 20, so it is not capped.
        assertEquals("10.12345678", amount.getText().toString());

        // The wallet's own address in upper-case hex is still refused as its own
        // (transfer_error3), so the comparison ignores case.
        type(form, R.id.edt_eth_address, "0x" + AppDataManager.getWalletAddress().substring(2).toUpperCase());
        press(form, R.id.btn_submit);
        assertEquals(string(R.string.transfer_error3), tipBelow(form, R.id.edt_eth_address));
        type(form, R.id.edt_eth_address, "0x1234");
        press(form, R.id.btn_submit);
        assertEquals(string(R.string.transfer_error1), tipBelow(form, R.id.edt_eth_address));
        // Neither bad address reaches the confirm screen.
        assertNull(screen(R.layout.fragment_wallet_transfer_confirm));
    }

    @Test
    public void renameTakesOnlyANameTheServerAcceptsAndTheHintIsKept() {
        BaseFragment main = importWallet(importForm(openMainPanel()));
        String serverName = wallet().name();
        press(main, R.id.btn_rename);
        BaseFragment rename = shown(R.layout.fragment_wallet_change_name);
        assertEquals(serverName, text(rename, R.id.name));
        press(rename, R.id.confirm); // the wallet's own name is taken on the server
        // The server's refusal text is shown verbatim as a toast. The reply is asynchronous, so
        // the test polls.
        waitFor("the refusal", () -> "Wallet name is already taken".equals(toast()));
        // After a refusal the rename screen stays open for another try.
        assertTrue(rename.isVisible());
        type(rename, R.id.name, "Savings");
        press(rename, R.id.confirm);
        assertEquals(main, shown(R.layout.fragment_wallet_main));
        assertEquals("Savings", text(main, R.id.wallet_name));
        assertEquals("Savings", wallet().name()); // renamed on the server: the old name is free again
        press(main, R.id.btn_rename);
        rename = shown(R.layout.fragment_wallet_change_name);
        type(rename, R.id.name, serverName);
        press(rename, R.id.confirm);
        waitFor("the old name back", () -> serverName.equals(wallet().name()));
        shown(R.layout.fragment_wallet_main); // the rename's reply has taken its screen away

        press(main, R.id.btn_update);
        BaseFragment update = shown(R.layout.fragment_wallet_detail_update);
        type(update, R.id.hint, "my pet");
        press(update, R.id.confirm);
        shown(R.layout.fragment_wallet_main);
        // The hint update is checked only in the value AppDataManager keeps.
        assertEquals("my pet", AppDataManager.getWalletHint());
    }

    /** Clicks as a person can: only when enabled. */
    private static void press(BaseFragment screen, int id) {
        // Asserting first makes a test fail at a disabled control instead of clicking through it;
        // idle(300) then lets queued replies and screen changes run.
        assertTrue(screen.getView().findViewById(id).isEnabled());
        click(screen, id);
        idle(300);
    }

    private static String toast() {
        // Returns only the most recent toast's text, so each check must follow the action that
        // raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static State.Wallet wallet() {
        return StubServer.state().wallet(AppDataManager.getWalletAddress());
    }

    private static BaseFragment screen(int layout) {
        // Looks a screen up by its layout on the current navigator; the tests use null to mean the
        // screen was never opened.
        return FragmentNavigator.peekInstance().getFragment(layout);
    }

    /** Types a character at a time. */
    private static void keys(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            // Each append is a separate edit, unlike setText, so per-keystroke limits apply as a
            // person would meet them.
            edit.getText().append(c);
        }
    }

    private static String string(int id, Object... args) {
        // Formats the resource with args, for example transfer_wallet_available with "20.00".
        return context().getString(id, args);
    }

    private static String clipboard() {
        // Reads the text of the first item of the primary clip, so a copy must have happened
        // first.
        return context().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The ToastManager tip right below a field. */
    private static String tipBelow(BaseFragment screen, int id) {
        View field = screen.getView().findViewById(id);
        ViewGroup parent = (ViewGroup) field.getParent();
        // Relies on the tip being the field's next sibling in the same parent.
        return ((TextView) parent.getChildAt(parent.indexOfChild(field) + 1)).getText().toString();
    }

    /** Wallet tab, create, name "Alpha": the password screen. */
    private static BaseFragment namedWallet(SDKActivity sdk) {
        sdk.findViewById(R.id.btn_wallet).performClick();
        press(shown(R.layout.fragment_wallet_main_no), R.id.wallet_create);
        BaseFragment name = shown(R.layout.fragment_wallet_create);
        type(name, R.id.name, "Alpha");
        press(name, R.id.confirm);
        return shown(R.layout.fragment_wallet_create_pass);
    }

    /** Passwords "secret1": wallet main. */
    private static BaseFragment createWallet(BaseFragment pass) {
        type(pass, R.id.pass1, "secret1");
        type(pass, R.id.pass2, "secret1");
        press(pass, R.id.confirm);
        // Finishing the success screen leads to wallet main.
        press(shown(R.layout.fragment_wallet_create_succ), R.id.btn_finish);
        return shown(R.layout.fragment_wallet_main);
    }

    private static BaseFragment importForm(SDKActivity sdk) {
        sdk.findViewById(R.id.btn_wallet).performClick();
        press(shown(R.layout.fragment_wallet_main_no), R.id.import_wallet);
        return shown(R.layout.fragment_wallet_import);
    }

    /** KEY with password "secret1": wallet main. */
    private static BaseFragment importWallet(BaseFragment form) {
        type(form, R.id.private_key, KEY);
        type(form, R.id.pass, "secret1");
        press(form, R.id.confirm);
        press(shown(R.layout.fragment_wallet_import_succ), R.id.btn_finish);
        return shown(R.layout.fragment_wallet_main);
    }

    /** Home tab withdraw of 20 into the wallet, setting trade password "123456". */
    private static void withdrawToWallet(SDKActivity sdk) {
        sdk.findViewById(R.id.btn_home).performClick();
        BaseFragment home = shown(R.layout.fragment_home_main);
        // The withdraw flow needs the game assets loaded first.
        waitFor("the game assets", () -> AppDataManager.getGameAssets() > 0);
        press(home, R.id.btn_withdraw);
        BaseFragment trade = shown(R.layout.fragment_trade_password);
        type(trade, R.id.pass1, "123456");
        type(trade, R.id.pass2, "123456");
        press(trade, R.id.confirm);
        BaseFragment gain = shown(R.layout.fragment_currency_gain);
        type(gain, R.id.txt_cg_money, "20");
        // The withdraw button enables only after the amount has been checked asynchronously.
        waitFor("the withdraw button", () -> gain.getView().findViewById(R.id.btn_cg_gain).isEnabled());
        press(gain, R.id.btn_cg_gain);
        press(shown(R.layout.fragment_currency_gain_comfirm), R.id.btn_confirm);
        // No confirm is pressed: typing the six-digit password alone is enough to reach the
        // success screen.
        type(shown(R.layout.fragment_currency_gain_pass), R.id.password, "123456");
        shown(R.layout.fragment_currency_gain_succ);
    }

    /** An imported wallet's transfer form showing 20, set on the stand-in (the details test withdraws). */
    private static BaseFragment transferForm() {
        BaseFragment main = importWallet(importForm(openMainPanel()));
        // Gives the wallet 20 directly on the server rather than through a withdrawal.
        setServerBalance(AppDataManager.getWalletAddress(), "20");
        press(main, R.id.btn_transfer);
        BaseFragment form = shown(R.layout.fragment_wallet_transfer);
        String available = string(R.string.transfer_wallet_available, "20.00");
        // Waits until the form has loaded and shows 20 formatted as "20.00".
        waitFor("the balance", () -> available.equals(text(form, R.id.money_avail)));
        return form;
    }

    /** 5 to OTHER, submitted and confirmed: the wallet password screen. */
    private static BaseFragment submitFive(BaseFragment form) {
        type(form, R.id.edt_eth_address, OTHER);
        type(form, R.id.edt_amount, "5");
        press(form, R.id.btn_submit);
        BaseFragment confirm = shown(R.layout.fragment_wallet_transfer_confirm);
        // The confirm screen echoes the recipient address exactly as typed.
        assertEquals(OTHER, text(confirm, R.id.txt_to_address));
        press(confirm, R.id.btn_confirm);
        return shown(R.layout.fragment_wallet_transfer_pass);
    }

    private static void setServerBalance(String address, String value) {
        // Builds the BigDecimal from a string so the value is exact.
        StubServer.state().setBalance(address, new BigDecimal(value));
    }
}
