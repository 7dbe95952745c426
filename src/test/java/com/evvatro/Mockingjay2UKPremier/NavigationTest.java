/*
 * Drives the home screen through Robolectric and checks, for each tap, which activity is started
 * next and with which URL extra. Where it helps, it then builds that activity from the captured
 * intent to carry the flow one screen further. Every test starts from a freshly built HomeActivity
 * with both premiere rows present. Started intents are read back through next() in the order the
 * test triggers them. The offline and receiver tests instead change the App's connectivity flag,
 * directly or through a connectivity broadcast, and check the resulting alert, toast and flag.
 */
package com.evvatro.Mockingjay2UKPremier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's taps, the notification list and the connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Rebuilt before every test by openHome. JUnit makes a new test instance per test method and
     * Robolectric gives each test a fresh application, so a flag set in one test does not carry
     * into the next.
     */
    private HomeActivity home;
    /**
     * The premiere row container: tests rely on child 0 being the 360 item that leads to
     * VrExperienceActivity and child 1 being the plain trailer.
     */
    private LinearLayout premieres;

    @Before
    public void openHome() throws Exception {
        AppTestSupport.startServers();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        premieres = home.findViewById(R.id.videos_container);
        // openHome waits on exactly two premiere rows because every test taps child 0 or child 1
        // of this container.
        AppTestSupport.waitFor(() -> premieres.getChildCount() == 2);
    }

    /**
     * Robolectric removes each intent from its record as it is read, so this takes the oldest
     * started-activity intent not yet read, or null when none is left.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void vr360TapOpensVrExperienceAndFromItEachPlayer() {
        // The VR intent must be read here; if it were left unread, the next() after watch_360
        // would return it instead of the player intent.
        premieres.getChildAt(0).performClick();
        Intent vr = next();
        assertEquals(VrExperienceActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/media/arena360_cardboard.mp4", vr.getStringExtra("ARG_VIDEO_CARDBOARD_URL"));

        // Builds the VR screen from the exact intent the home tap produced, so its buttons see the
        // same extras.
        VrExperienceActivity experience = Robolectric.buildActivity(VrExperienceActivity.class, vr).setup().get();
        experience.findViewById(R.id.watch_360).performClick();
        Intent player = next();
        assertEquals(Player360Activity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/media/arena360.mp4", player.getStringExtra("ARG_VIDEO_URL"));
        experience.findViewById(R.id.watch_cardboard).performClick();
        Intent cardboard = next();
        assertEquals(PlaceCardboardActivity.class.getName(), cardboard.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/media/arena360_cardboard.mp4", cardboard.getStringExtra("ARG_VIDEO_URL"));
    }

    @Test
    public void plainVideoTapsOpenFullscreenWithTheirUrl() throws Exception {
        // Child 1 is the plain trailer, which goes straight to FullscreenDemoActivity rather than
        // through the VR screen.
        premieres.getChildAt(1).performClick();
        Intent intent = next();
        assertEquals(FullscreenDemoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/media/trailer.mp4", intent.getStringExtra("ARG_VIDEO_URL"));

        ListView gallery = home.findViewById(R.id.gallery_list);
        // The gallery adapter must list both items before item 1 can be clicked.
        AppTestSupport.waitFor(() -> gallery.getAdapter().getCount() == 2);
        // Item 1 of the gallery maps to interview.mp4; only its URL is checked, not the target
        // class.
        shadowOf(gallery).performItemClick(1);
        assertEquals("http://127.0.0.1:8090/media/interview.mp4", next().getStringExtra("ARG_VIDEO_URL"));
        // No assertion follows: the test only needs FullscreenDemoActivity to set up from the
        // trailer intent without throwing.
        Robolectric.buildActivity(FullscreenDemoActivity.class, intent).setup();
    }

    @Test
    public void offlineTapShowsTheAlertAndStartsNothing() {
        ((App) home.getApplication()).setHasInternetConection(false);
        // With the flag false the tap must start nothing, so next() has to be null.
        premieres.getChildAt(0).performClick();
        assertNull(next());
        // getLatestAlertDialog gives the last dialog shown, and its message must equal the
        // no_internet string resource.
        assertEquals(home.getString(R.string.no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void notificationControlOpensTheListAndATapOpensItsUrl() throws Exception {
        home.findViewById(R.id.notification).performClick();
        Intent intent = next();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());

        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        ListView list = notifications.findViewById(R.id.notification_list);
        // Item 0 of the two notification entries is the one whose ARG_URL is the notifications
        // feed address.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        Intent web = next();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/feed/notifications", web.getStringExtra("ARG_URL"));
        // Only setup without an exception is required of WebBrowserActivity.
        Robolectric.buildActivity(WebBrowserActivity.class, web).setup();
    }

    @Test
    public void receiverFlipsTheConnectivityFlag() {
        App app = (App) RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so the second half can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Both the active network and the mobile network entry are cleared before broadcasting, so
        // neither reports a connection when the receiver runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it has to be idled before the flag and
        // toast can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isHasInternetConection());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        // Restoring only the active network is enough for the flag to read true again; the mobile
        // entry stays null.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isHasInternetConection());
    }
}
