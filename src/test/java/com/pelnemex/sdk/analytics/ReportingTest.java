/*
 * Checks what the SDK sends to the server without being asked, by driving the app under
 * Robolectric and then reading the requests StubServer recorded. Tracked events are counted in the
 * "main" preferences and uploaded together once enough have gathered. Heartbeats depend on both
 * the login and the static SDKTool.gameConnectServer flag, and share and recharge from the float
 * layer each send one push. The helpers turn recorded requests into lists of event names or push
 * types, so that whole sequences can be compared in order.
 */
package com.pelnemex.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.location.LocationHelper;
import com.pelnemex.stub.State;
import com.pelnemex.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * What the SDK reports to the server on its own: tracked events (statistics), the heartbeat, and
 * the share / recharge pings of the game's float layer.
 */
public class ReportingTest extends Harness {

    /**
     * SDKTool.gameConnectServer is static and survives between tests, so it is put back to false
     * after each one; otherwise a test that turned it on would make later tests send heartbeats.
     */
    @After
    public void gameDisconnected() {
        SDKTool.gameConnectServer = false;
    }

    /** The statistics store (prefs "main"). */
    private static SharedPreferences store() {
        // Mode 0 is Context.MODE_PRIVATE. The tests read only the "index" key, and the default of
        // -1 stands for a missing key, which is how an emptied store shows up.
        return context().getSharedPreferences("main", 0);
    }

    private static List<String> uploadedEvents() {
        // Event names in the order StubServer received them, taken from the eventType field of
        // each record.
        return StubServer.state().trackingRecords().stream()
                .map(r -> r.event().getAsJsonObject().get("eventType").getAsString()).collect(Collectors.toList());
    }

    private static List<Integer> pushTypes() {
        // The tests here read 2 as a heartbeat, 3 as a share and 4 as a recharge, in the order
        // they were received.
        return StubServer.state().pushRecords().stream().map(State.PushRecord::dataType).collect(Collectors.toList());
    }

    /** A second of real time for requests and replies, the clock standing still. */
    private static void settle() throws InterruptedException {
        // Wall time is used rather than the looper clock: idle() only runs tasks already due, so
        // replies posted from other threads get handled while timed tasks such as the next
        // heartbeat stay pending.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void trackedEventsAreStoredAndTheFifthUploadsThemAllThenTheStoreEmpties() throws Exception {
        SDKActivity sdk = openMainPanel(); // the login, its welcome and the float icon are tracked
        // Opening the panel stored three events and uploaded none yet, so index reads 3.
        assertEquals(3, store().getInt("index", -1));
        // substring(20) cuts a fixed 20-character prefix off each log line to leave the event
        // name.
        assertEquals(List.of("time_login_facebook", "loginStatus_welcomeBack", "time_enter"),
                ShadowLog.getLogsForTag("EventLogger").stream().map(l -> l.msg.substring(20)).collect(Collectors.toList()));

        sdk.findViewById(R.id.btn_query).performClick();
        settle();
        // The fourth event is stored, and a full second later nothing has gone up, so four is
        // still below the upload point.
        assertEquals(4, store().getInt("index", -1));
        assertTrue(uploadedEvents().isEmpty());
        sdk.findViewById(R.id.btn_option).performClick();
        // The fifth tracked event sends the whole batch at once.
        waitFor("the upload", () -> !uploadedEvents().isEmpty());

        // All five go up in one batch, oldest first, including the three stored before the panel
        // opened.
        assertEquals(List.of("time_login_facebook", "loginStatus_welcomeBack", "time_enter", "transaction_query",
                "Option_Btn"), uploadedEvents());
        State.TrackingRecord first = StubServer.state().trackingRecords().get(0);
        // The upload request carries the id of the logged-in user as userCode.
        assertEquals(StubServer.state().users().get(0).userId(), first.request().get("userCode"));
        // After the upload the counter is removed, so the next event starts a new batch.
        waitFor("the store to empty", () -> store().getInt("index", -1) == -1);
    }

    @Test
    public void anEventsLocationLookupLeavesNoLocationUpdatesRunning() {
        // Fine location is granted so that the lookup runs with permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Runs once with GPS off and once with it on, so both provider states are covered.
        for (boolean gps : new boolean[] {false, true}) {
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
            new LocationHelper().getLastLocation(context());
            // After getLastLocation returns, no request may still be registered with the network
            // provider in either state.
            assertEquals(List.of(), shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER));
        }
    }

    @Test
    public void heartbeatPushesAtLoginAndThenEveryIntervalTheLoginGave() throws Exception {
        SDKTool.gameConnectServer = true; // the game is connected to its own server
        SDKActivity sdk = startApp();
        login(sdk);
        // One heartbeat, push type 2, is expected right at login.
        waitFor("the heartbeat at login", () -> pushTypes().equals(List.of(2)));

        idle(5 * 60_000); // the stand-in's heartBeatInterval: 5 minutes
        // Moving the clock on by one interval produces the second beat.
        waitFor("the next heartbeat", () -> pushTypes().size() == 2);
        settle();
        // The extra second of settling shows that no third beat was sent on top.
        assertEquals(List.of(2, 2), pushTypes());
        // The later beat still names the logged-in user.
        assertEquals(StubServer.state().users().get(0).userId(), StubServer.state().pushRecords().get(1).userId());
    }

    @Test
    public void heartbeatIsSilentWhileLoggedOutOrTheGameIsNotConnected() throws Exception {
        SDKTool.gameConnectServer = true;
        SDKActivity sdk = startApp();
        // Two minutes pass before any login, and no beat may go out.
        idle(2 * 60_000);
        settle();
        assertTrue("logged out", pushTypes().isEmpty());

        // Logged in but not connected: neither the login beat nor one sent a full interval later
        // may reach the server.
        SDKTool.gameConnectServer = false;
        login(sdk);
        idle(5 * 60_000);
        settle();
        assertTrue("not connected", pushTypes().isEmpty());

        SDKTool.gameConnectServer = true; // the beats kept going meanwhile: the next one is sent
        idle(5 * 60_000);
        // Exactly one push is expected: the beat skipped at login is not sent late once the flag
        // is back on.
        waitFor("the heartbeat", () -> pushTypes().equals(List.of(2)));
    }

    @Test
    public void shareAndRechargeFromTheFloatLayerReachTheServerAndReloadTheTopScreen() {
        SDKActivity sdk = openMainPanel();
        BaseFragment home = shown(R.layout.fragment_home_main);
        // Contribution starts at 10, before the share and the recharge.
        assertEquals("10", text(home, R.id.amount_current_contribution));

        sdk.findViewById(R.id.share).performClick();
        // Sharing sends push type 3.
        waitFor("the share ping", () -> pushTypes().equals(List.of(3)));
        ((TextView) sdk.findViewById(R.id.recharge_amount)).setText("10");
        sdk.findViewById(R.id.recharge).performClick();
        // The recharge of 10 adds push type 4 after the share.
        waitFor("the recharge ping", () -> pushTypes().equals(List.of(3, 4)));

        // compareTo is used rather than equals, because BigDecimal.equals also compares scale, so
        // 10.00 would not equal 10.
        assertEquals(0, StubServer.state().pushRecords().get(1).rechargeMoney().compareTo(java.math.BigDecimal.TEN));
        // The recharge earned 5 + 20 contribution today: the home screen on top shows it.
        waitFor("the home screen to reload", () -> text(home, R.id.amount_current_contribution).equals("35"));
    }
}
