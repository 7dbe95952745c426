/*
 * Exercises the RemoteProxy handed out by a built Player360Activity against the API server started
 * in openPlayer. The first test drives all five listing calls in synchronous and asynchronous form
 * and collects the asynchronous results through listeners. The second checks filtering, merging
 * and the JSON round trip. The third checks three failure paths: a refused session, a server that
 * never answers and a device with no network. Every count below is taken with items(), which sums
 * a response's five lists.
 */
package com.evvatro.Mockingjay2UKPremier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galsalor.kaboore.sdk.remote.RemoteProxy;
import com.galsalor.kaboore.sdk.remote.RemoteProxyListener;
import com.galsalor.kaboore.sdk.remote.Request;
import com.galsalor.kaboore.sdk.remote.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/** The player's RemoteProxy against the stand-in API server at the kaboore_entry_point setting. */
@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {

    /**
     * Taken from the activity rather than built directly, so it carries whatever address and token
     * Player360Activity configures.
     */
    private RemoteProxy proxy;

    @Before
    public void openPlayer() throws Exception {
        AppTestSupport.startServers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player360Activity.class)
                .putExtra("ARG_VIDEO_URL", "http://127.0.0.1:8090/media/arena360.mp4");
        proxy = Robolectric.buildActivity(Player360Activity.class, intent).setup().get().getKabooreProxy();
    }

    /**
     * Campaigns may be null and then count as zero, but the other four lists are read unguarded.
     * Every response, even an empty asynchronous one, must therefore return non-null lists for
     * them; for example, 2 categories and nothing else gives 2.
     */
    private static int items(Response r) {
        return r.getCategories().size() + r.getChannels().size() + r.getCreators().size()
                + r.getMultimedias().size() + (r.getCampaigns() == null ? 0 : r.getCampaigns().size());
    }

    @Test
    public void eachCallAnswersSyncAndAsyncThroughTheListener() throws Exception {
        // Method references with one signature let a single loop cover all five calls; indexOf
        // gives each call its position, 0 to 4, for the ref id.
        List<Function<Request, Response>> calls = List.of(proxy::getCategories, proxy::getChannels,
                proxy::getCreators, proxy::getMultimedias, proxy::getCampaigns);
        List<Response> heard = new ArrayList<>();
        // This listener removes itself on its first callback, and the second listener must still
        // receive every response, so a removal during dispatch cannot cost it one.
        proxy.addListener(new RemoteProxyListener() {
            @Override
            public void onHandledRequest(Request request, Response response) {
                proxy.removeListener(this);
            }
        });
        proxy.addListener((request, response) -> heard.add(response));
        for (Function<Request, Response> call : calls) {
            // A null request answers synchronously with 2 items in all.
            Response sync = call.apply(null);
            assertTrue(sync.getStatus().isSuccess());
            assertEquals(2, items(sync));

            Request request = new Request();
            // In async mode the call returns at once with a successful but empty response. The
            // full result, tagged with this ref id, arrives later through the listeners.
            request.setAsync_mode(true);
            request.setRef_id("ref-" + calls.indexOf(call));
            Response at_once = call.apply(request);
            assertTrue(at_once.getStatus().isSuccess());
            assertEquals(0, items(at_once));
        }
        // Five calls mean five asynchronous results, and waiting on that count keeps the checks
        // below from running before the last one arrives.
        AppTestSupport.waitFor(() -> heard.size() == calls.size());
        assertEquals(calls.size(), heard.size());
        for (Response response : heard) {
            assertTrue(response.getStatus().isSuccess());
            assertEquals(2, items(response));
            // Only the ref-id form set above is checked, not which call it came from, so no
            // arrival order is assumed.
            assertTrue(response.getRef_id().startsWith("ref-"));
        }
    }

    @Test
    public void filtersNarrowMergeJoinsAndJsonOrdersAssets() {
        Request request = new Request();
        // Filtering on category c1 leaves 1 of the 2 multimedia items.
        request.getFilters().setCategory_id("c1");
        Response first = proxy.getMultimedias(request);
        assertEquals(1, first.getMultimedias().size());
        // Merging the unfiltered 2 into the filtered 1 gives 2, not 3, so merge does not simply
        // append the item they share a second time.
        first.merge(proxy.getMultimedias(null));
        assertEquals(2, first.getMultimedias().size());

        // Request.fromString parses a Response from the text that toString wrote. After the round
        // trip, the first item's assets still come in the order HLS, then video/mp4.
        Response parsed = Request.fromString(first.toString());
        assertEquals("HLS", parsed.getMultimedias().get(0).getAssets().get(0).getEncoder());
        assertEquals("video/mp4", parsed.getMultimedias().get(0).getAssets().get(1).getEncoder());
        // Malformed JSON yields a non-success response rather than an exception.
        assertFalse(Response.fromString("{not json").getStatus().isSuccess());
    }

    @Test
    public void sessionIsRefusedAndStalledOrOfflineCallsFail() throws Exception {
        // The server refuses the session action, and the proxy passes on its code
        // APP_KEY_NOT_REGISTERED.
        Response session = proxy.getSession(null);
        assertFalse(session.getStatus().isSuccess());
        assertEquals("APP_KEY_NOT_REGISTERED", session.getStatus().getCode());

        // Port 0 lets the system pick a free port. The socket is bound but nothing ever accepts or
        // answers on it, so the proxy's request can only end through its own timeout.
        try (ServerSocket stalled = new ServerSocket(0)) {
            RemoteProxy slow = new RemoteProxy(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + stalled.getLocalPort(), "token");
            // The call runs on another thread so that the 30-second limit on get bounds the test.
            // The proxy must return a failed response within that time, since an exception would
            // surface from get instead.
            Future<Response> call = Executors.newSingleThreadExecutor().submit(() -> slow.getCategories(null));
            assertFalse(call.get(30, TimeUnit.SECONDS).getStatus().isSuccess());
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network alone is enough for the next call to fail with
        // DEVICE_NOT_CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(null);
        Response offline = proxy.getCategories(null);
        assertFalse(offline.getStatus().isSuccess());
        assertEquals("DEVICE_NOT_CONNECTED", offline.getStatus().getCode());
    }
}
