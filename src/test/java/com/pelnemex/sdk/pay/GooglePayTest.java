package com.pelnemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.service.GooglePayService;
import com.pelnemex.stub.State;
import com.pelnemex.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's pay call, SDKTool.pay, from the running app: server product, billing, server order,
 * the purchase screen (the billing stand-in), then the confirmation on the server.
 */
public class GooglePayTest extends Harness {
    /** What the game's callback heard, as "code:msg". */
    private final List<String> gameHeard = new ArrayList<>();

    @After
    public void unpaidAgain() {
        PlayBillingStandIn.setPaid(false);
        SDKTool.getInstance().getMconfig().setBase64EncodedPublicKey(null);
    }

    /** The game's order, as it hands it to SDKTool.pay. */
    private static Bundle order() {
        Bundle order = new Bundle();
        order.putString("itemId", "Gems.100");
        order.putString("itemName", "100 gems");
        order.putString("roleId", "role-7");
        order.putString("amount", "0.99");
        order.putString("orderId", "game-order-1");
        order.putString("roleName", "Knight");
        order.putString("gameName", "Demo Game");
        order.putString("serverId", "s1");
        return order;
    }

    /** Registers the game's callback again, wrapped so that the test hears what SDKActivity hears. */
    private void listenAsTheGame(SDKActivity sdk) {
        GameCallBack sdkCallBack = SDKTool.getInstance().getmGameCallBack();
        SDKTool.getInstance().init(sdk, (code, msg) -> {
            gameHeard.add(code + ":" + msg);
            sdkCallBack.callBack(code, msg);
        });
    }

    /** Test code only: the billing stand-in pays, signed with a key the SDK is configured with. */
    private static void payingUser() {
        PlayBillingStandIn.setPaid(true);
        SDKTool.getInstance().getMconfig().setBase64EncodedPublicKey(PlayBillingStandIn.getPublicKey());
    }

    private static List<String> ownedPurchases() {
        return PlayBillingStandIn.connect().getPurchases(context().getPackageName())
                .getStringArrayList(PlayBillingStandIn.INAPP_PURCHASE_DATA_LIST);
    }

    @Test
    public void unpaidPurchaseTellsTheUserItFailedAndTheGameNothing() throws Exception {
        SDKActivity sdk = startApp();
        login(sdk);
        listenAsTheGame(sdk);

        SDKTool.getInstance().pay(order());
        waitFor("the failure", () -> sdk.getString(R.string.recharge_failed).equals(ShadowToast.getTextOfLatestToast()));

        repliesWithTheClockStill();
        assertTrue("an unpaid order is not confirmed", StubServer.state().payResults().isEmpty());
        assertTrue(StubServer.state().user(AppDataManager.getUid()).recharges().isEmpty());
        assertTrue(gameHeard.isEmpty());
    }

    @Test
    public void paidPurchaseIsConfirmedTheGameToldAndTheScreensReloaded() {
        SDKActivity sdk = openMainPanel();
        listenAsTheGame(sdk);
        click(shown(R.layout.fragment_home_main), R.id.btn_gain_contribution);
        BaseFragment gain = shown(R.layout.fragment_contribution_gain);
        BaseFragment home = FragmentNavigator.peekInstance().getFragment(R.layout.fragment_home_main);
        // Half a unit recharged with the game's own control first (it reloads only the top screen):
        // with the purchase's 0.99 the day's recharges pass 1, which earns the contribution home shows.
        ((TextView) sdk.findViewById(R.id.recharge_amount)).setText("0.5");
        sdk.findViewById(R.id.recharge).performClick();
        waitFor("the recharge ping", () -> text(gain, R.id.recharge_contribution).startsWith("0.50 "));
        assertEquals("10", text(home, R.id.amount_current_contribution));
        payingUser();

        SDKTool.getInstance().pay(order());
        waitFor("the game to hear of the payment", () -> gameHeard.contains("2:1"));

        State.PayResult result = StubServer.state().payResults().get(0);
        assertEquals(1, result.result());
        // What was bought is the store id the server named for the game's item.
        assertTrue(result.payReturnInfo(), result.payReturnInfo().contains("\"productId\":\"gems.100\""));
        assertEquals("0.99", StubServer.state().payOrder(result.timeOrderId()).amount().toPlainString());
        assertTrue("consumed", ownedPurchases().isEmpty());
        assertEquals(sdk.getString(R.string.recharge_successful), ShadowToast.getTextOfLatestToast());
        waitFor("the contribution screen to reload", () -> text(gain, R.id.recharge_contribution).startsWith("1.49 "));
        waitFor("the home screen to reload", () -> text(home, R.id.amount_current_contribution).equals("15"));
    }

    @Test
    public void purchaseFailingTheSignatureCheckIsNotConfirmedAndTheNextPayConfirmsAndConsumesIt() throws Exception {
        SDKActivity sdk = startApp();
        login(sdk);
        listenAsTheGame(sdk);
        PlayBillingStandIn.setPaid(true); // paid, but the SDK is given no key to check the signature

        SDKTool.getInstance().pay(order());
        waitFor("the purchase", () -> !ownedPurchases().isEmpty());
        idle(1000);
        assertTrue(StubServer.state().payResults().isEmpty());
        assertTrue(gameHeard.isEmpty());
        String leftOver = ownedPurchases().get(0);

        payingUser();
        SDKTool.getInstance().pay(order());
        waitFor("the game to hear of the payment", () -> gameHeard.contains("2:1"));
        assertEquals(1, StubServer.state().payResults().size());
        assertTrue("both consumed", ownedPurchases().isEmpty());

        // The paid purchase left over goes to the service, which confirms it for its own order.
        Intent start = shadowOf(sdk).getNextStartedService();
        assertNotNull("the left-over purchase is confirmed", start);
        assertEquals(leftOver, start.getStringExtra("originalJson"));
        Robolectric.buildService(GooglePayService.class, start).create().startCommand(0, 1);
        waitFor("its confirmation", () -> StubServer.state().payResults().size() == 2);
        State.PayResult result = StubServer.state().payResults().get(1);
        assertEquals(1, result.result());
        assertTrue(leftOver.contains("\"developerPayload\":\"" + result.timeOrderId() + "\""));
        assertEquals(2, StubServer.state().user(AppDataManager.getUid()).recharges().size());
    }

    /**
     * Pays while the confirmations are refused: the session goes stale right after the purchase
     * (the server refuses a token it does not know), so the confirmation and the presenter's three
     * resends fail. Returns the service starts the presenter asked for (after failures 3 and 4).
     */
    private static List<Intent> payWithConfirmationsRefused(SDKActivity sdk) throws InterruptedException {
        payingUser();
        SDKTool.getInstance().pay(order());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15_000;
        while (ownedPurchases().isEmpty() && System.currentTimeMillis() < end) {
            if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
        }
        // The session expires on the server (which the UI cannot make): the app's token is unknown there.
        AppDataManager.setToken("expired");
        List<Intent> starts = new ArrayList<>();
        waitFor("two service starts", () -> {
            for (Intent next; (next = shadowOf(sdk).getNextStartedService()) != null; ) starts.add(next);
            return starts.size() == 2;
        });
        assertTrue(StubServer.state().payResults().isEmpty());
        return starts;
    }

    /** Moves the clock on in steps until the condition holds, for at most 15 s of real time. */
    private static void clockUntil(String what, long stepMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(stepMillis);
            Thread.sleep(10);
        }
    }

    /** Two seconds of real time for replies to come in, the clock standing still. */
    private static void repliesWithTheClockStill() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void confirmationRefusedThreeTimesIsRetriedByTheServiceAfterAPauseAndReportedOnce() throws Exception {
        SDKActivity sdk = startApp();
        login(sdk);
        listenAsTheGame(sdk);
        String token = AppDataManager.getToken();
        List<Intent> starts = payWithConfirmationsRefused(sdk);
        assertEquals(GooglePayService.class.getName(), starts.get(0).getComponent().getClassName());
        assertNotNull("in the manifest", context().getPackageManager().resolveService(starts.get(0), 0));

        ServiceController<GooglePayService> service =
                Robolectric.buildService(GooglePayService.class, starts.get(0)).create().startCommand(0, 1);
        // The second start; after a restart the system hands the order over again.
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(starts.get(1), 0, 2));
        AppDataManager.setToken(token); // both attempts went out refused; their resends will pass
        repliesWithTheClockStill();
        assertTrue("nothing resent at once", StubServer.state().payResults().isEmpty());
        clockUntil("the resent confirmations", 10_000, () -> StubServer.state().payResults().size() == 2);

        assertEquals(1, StubServer.state().payResults().get(0).result());
        assertEquals(1, StubServer.state().user(AppDataManager.getUid()).recharges().size());
        waitFor("the game to hear of the payment", () -> !gameHeard.isEmpty());
        repliesWithTheClockStill();
        assertEquals(List.of("2:1"), gameHeard);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void serviceGivesUpWhenItsRetriesRunOut() throws Exception {
        SDKActivity sdk = startApp();
        login(sdk);
        listenAsTheGame(sdk);
        List<Intent> starts = payWithConfirmationsRefused(sdk);
        ServiceController<GooglePayService> service =
                Robolectric.buildService(GooglePayService.class, starts.get(0)).create().startCommand(0, 1);
        service.get().onStartCommand(starts.get(1), 0, 2);

        clockUntil("the service to give up", 60_000, () -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(StubServer.state().payResults().isEmpty());
        assertTrue(gameHeard.isEmpty());
    }
}
