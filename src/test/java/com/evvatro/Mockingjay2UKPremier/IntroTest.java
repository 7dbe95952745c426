/*
 * Builds each intro fragment inside a bare host activity and checks that tapping it starts
 * HomeActivity. It then checks that StoreUtil's first-start flag reads true until false is saved.
 */
package com.evvatro.Mockingjay2UKPremier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evvatro.Mockingjay2UKPremier.utils.StoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intro panels open HomeActivity, and StoreUtil keeps the first-start flag. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * setup() runs the host through its whole start-up, and commitNow adds the fragment at once,
     * so the fragment's getView is ready as soon as this returns.
     */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void introPanelsOpenTheHomeScreen() {
        IntroLeftFragment left = new IntroLeftFragment();
        FragmentActivity host = host(left);
        // getNextStartedActivity takes the intent the host recorded from this click, so the check
        // sees only what this panel started.
        left.getView().findViewById(R.id.root_view).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // A true result means something under the touch point at (5, 5) consumed the ACTION_DOWN
        // event.
        assertTrue(left.getView().findViewById(R.id.fakey)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        IntroMiddleFragment middle = new IntroMiddleFragment();
        // A fresh host keeps the middle panel's started intent apart from the left panel's.
        host = host(middle);
        assertEquals("Your district is calling! Join us now!",
                ((TextView) middle.getView().findViewById(R.id.notification_label)).getText().toString());
        middle.getView().performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartFlagHoldsUntilSaved() {
        // Robolectric gives each test fresh app storage, so the flag starts out true here whatever
        // the other test saved.
        assertTrue(StoreUtil.getFirstStart(RuntimeEnvironment.getApplication()));
        StoreUtil.saveFirstStart(RuntimeEnvironment.getApplication(), false);
        assertFalse(StoreUtil.getFirstStart(RuntimeEnvironment.getApplication()));
    }
}
