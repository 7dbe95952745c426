/*
 * Builds each player activity from an intent carrying ARG_VIDEO_URL and checks the state it
 * reports through the PlayerActivity getters. readyPlayer is the shared starting point: it sets
 * the activity up, runs the main looper and fails the test unless the player is ready. The
 * cardboard test instead starts at PlaceCardboardActivity and follows the intent it starts after a
 * delay into Player360Activity. The clamp test sets out-of-range values and checks what is read
 * back.
 */
package com.evvatro.Mockingjay2UKPremier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galsalor.kaboore.sdk.PlayerActivity;
import com.galsalor.kaboore.sdk.PlayerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The 360 player reaches ready on the native stand-in, plays and pauses, and back closes it; its
 * settings are clamped and handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Generic over PlayerActivity subtypes so the 360 and 3D players can share it. The looper idle
     * runs what setup posted to the main thread before readiness is asserted, and a player that is
     * not ready stops the calling test here.
     */
    private static <T extends PlayerActivity> T readyPlayer(Class<T> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ARG_VIDEO_URL", url);
        T player = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isReady());
        return player;
    }

    @Test
    public void playerReachesReadyPlaysPausesAndCloses() {
        Player360Activity player = readyPlayer(Player360Activity.class, "http://127.0.0.1:8090/media/arena360.mp4");
        // The progress bar must be gone once the player is ready.
        assertEquals(View.GONE, player.findViewById(R.id.player360_progressbar).getVisibility());
        // The same button toggles: the first click must leave the player playing and the second
        // must leave it paused.
        player.findViewById(R.id.player360_button).performClick();
        assertTrue(player.isPlaying());
        player.findViewById(R.id.player360_button).performClick();
        assertTrue(player.isPaused());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void cardboardTapShowsProgressThenOpensThePlayerInCardboardMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceCardboardActivity.class)
                .putExtra("ARG_VIDEO_URL", "http://127.0.0.1:8090/media/arena360_cardboard.mp4");
        PlaceCardboardActivity place = Robolectric.buildActivity(PlaceCardboardActivity.class, intent).setup().get();
        // The tap shows the progress bar at once, but the player intent is expected only after the
        // main looper's clock has moved on by 300 ms.
        place.findViewById(R.id.container).performClick();
        assertEquals(View.VISIBLE, place.findViewById(R.id.progress_bar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(place).getNextStartedActivity();
        assertEquals(Player360Activity.class.getName(), next.getComponent().getClassName());
        // The default is false, so a missing extra fails this check just as a false one would.
        assertTrue(next.getBooleanExtra("ARG_IS_CARDBOARD", false));

        Player360Activity player = Robolectric.buildActivity(Player360Activity.class, next).setup().get();
        // The player built from the captured intent must run as the over-under 3D type, with its
        // seek bar not visible; GONE and INVISIBLE both pass.
        assertEquals(PlayerType.VT_360_DOUBLE_3D_OVERUNDER, player.getPlayerType());
        assertFalse(player.findViewById(R.id.player360_seekbar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void player3DPlaysFlipsTouchEventsAndCloses() {
        Player360_3DActivity player = readyPlayer(Player360_3DActivity.class, "http://127.0.0.1:8090/media/district360.mp4");
        // The starting value is read first because the play click is expected to invert whatever
        // it was.
        boolean touch = player.getTouchEventsEnabled();
        player.findViewById(R.id.player360_button).performClick();
        assertTrue(player.isPlaying());
        assertEquals(!touch, player.getTouchEventsEnabled());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerCallsClampTheirInputAndAnswerItBack() {
        Player360Activity player = readyPlayer(Player360Activity.class, "http://127.0.0.1:8090/media/arena360.mp4");
        // A field of view of 200 reads back as 150, so 150 is the upper bound.
        player.setCameraFov(200);
        assertEquals(150, player.getCameraFov());
        // A volume of 1.5 is capped to 1; a delta of 0 makes these float comparisons exact.
        player.setVolumen(1.5f);
        assertEquals(1f, player.getVolumen(), 0f);
        // A zero y scale reads back as 1 while x keeps 2, so a zero scale is not stored as given.
        player.setImage2DScale(2f, 0f);
        assertEquals(2f, player.getImage2DScaleX(), 0f);
        assertEquals(1f, player.getImage2DScaleY(), 0f);
        player.setCameraDirection(0, 1, 0);
        assertArrayEquals(new float[] { 0, 1, 0 }, player.getCameraDirection(), 0f);
        // Places the image one pixel past the screen's right edge; nothing is asserted, so the
        // call only has to return without throwing.
        player.showImage2D("logo.png", player.getScreenWidth() + 1, 0, 2, 0);
    }
}
