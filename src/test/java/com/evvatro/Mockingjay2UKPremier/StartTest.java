/*
 * Runs the whole start-up path. SplashActivity is built with the servers up, and the test waits
 * until the Repository holds both the general and the premiere lists. It then moves the main
 * looper's clock on by 3 seconds so the splash can start HomeActivity and finish. HomeActivity,
 * built from that intent, must show two premiere rows, with the 3D icon only on the first, and two
 * gallery items. The lists are printed afterwards, and the printing asserts nothing.
 */
package com.evvatro.Mockingjay2UKPremier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvatro.Mockingjay2UKPremier.model.Repository;
import com.evvatro.Mockingjay2UKPremier.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app starts at SplashActivity, stores the feeds and opens HomeActivity, which shows them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresTheFeedsAndOpensTheHomeScreen() throws Exception {
        AppTestSupport.startServers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both Repository lists must be non-empty before the clock is moved on; the home screen
        // built below is expected to show two entries of each.
        AppTestSupport.waitFor(() -> !Repository.getAll(RuntimeEnvironment.getApplication()).isEmpty()
                && !Repository.getAllPremierVids(RuntimeEnvironment.getApplication()).isEmpty());
        // 3000 ms of looper time must be enough for the splash to start HomeActivity and mark
        // itself finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        LinearLayout premieres = home.findViewById(R.id.videos_container);
        ListView gallery = home.findViewById(R.id.gallery_list);
        assertEquals(2, premieres.getChildCount());
        assertEquals(2, gallery.getAdapter().getCount());
        // Only the first premiere row shows icon_3d; the second row's icon is GONE.
        assertEquals(View.VISIBLE, premieres.getChildAt(0).findViewById(R.id.icon_3d).getVisibility());
        assertEquals(View.GONE, premieres.getChildAt(1).findViewById(R.id.icon_3d).getVisibility());
        // Output only: each video's type and URL is printed, from the Repository for the premiere
        // row and from the gallery adapter for the list.
        System.out.println("Home screen, premiere row:");
        for (Video v : Repository.getAllPremierVids(home)) System.out.println("  [" + v.getType() + "] " + v.getUrl());
        System.out.println("Home screen, gallery list:");
        for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
            Video v = (Video) gallery.getAdapter().getItem(i);
            System.out.println("  [" + v.getType() + "] " + v.getUrl());
        }
    }
}
