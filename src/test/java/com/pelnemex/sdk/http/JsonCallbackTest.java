/*
 * Checks that a request built with KeyManager's AES key travels through HttpHelper to the stub
 * server and back. The reply is parsed by JsonCallback into the asked type and handed over on the
 * main looper's thread. The test logs in first and stores the returned token. It then sends a
 * rename built with no arguments and reads the new name back from StubServer.state().
 */
package com.pelnemex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.http.request.LoginRequest;
import com.pelnemex.sdk.http.request.UpdateUserNameRequest;
import com.pelnemex.sdk.http.response.LoginResponse;
import com.pelnemex.stub.StubServer;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

public class JsonCallbackTest extends Harness {

    /**
     * The thread holder is shared across calls and overwritten by each reply, so after several
     * sends it names only the last reply's thread. The method returns the holder rather than its
     * value.
     */
    private static <T> AtomicReference<T> send(com.misaza.time.wallet.basiclib.http.RequestBuilder request, Class<T> type,
                                               AtomicReference<Thread> thread) {
        AtomicReference<T> reply = new AtomicReference<>();
        HttpHelper.getInstance().newCall(request).enqueue(new JsonCallback<T>(type) {
            @Override
            public void onSuccess(T t, Response response, Call call) {
                thread.set(Thread.currentThread());
                reply.set(t);
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // A failure throws instead of setting reply, so the wait below can never end
                // through a failed call.
                throw new AssertionError(e);
            }
        });
        // Polls until onSuccess has stored a non-null object; a reply parsed to null would never
        // end this wait.
        waitFor("the reply", () -> reply.get() != null);
        return reply;
    }

    @Test
    public void encryptedRequestIsDecryptedByTheServerAndItsReplyArrivesOnTheMainThread() {
        AtomicReference<Thread> thread = new AtomicReference<>();
        LoginResponse login = send(new LoginRequest(1, "fb-token-1", "356", KeyManager.getInstance().getAesKey(), "dev-1"),
                LoginResponse.class, thread).get();
        assertEquals(200, login.getCode());
        // The rename request takes no token argument, so the session from the login reply is
        // stored here before it is built.
        AppDataManager.setToken(login.getData().getToken());

        // The new name is set through Defaults before the request is constructed; the last
        // assertion reads it back from the stub server's user record.
        Defaults.defaultWalletName = "Nick Name";
        TimeBasicResponse renamed = send(new UpdateUserNameRequest(), TimeBasicResponse.class, thread).get();

        assertEquals(200, renamed.getCode());
        // Only the rename reply's thread is checked, since send overwrote the shared holder.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("Nick Name", StubServer.state().user(login.getData().getUserId()).userName());
    }
}
