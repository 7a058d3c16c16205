/*
 * Robolectric tests of SplashScreen: each builds the splash, advances the main looper and checks
 * which screen it starts and when, against the local rates service that setUp restarts from a
 * fresh data copy. The contact details the first test expects come from that data.
 */
package com.RennoNo;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's routes and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty and the
     * splash sees a first run unless a test sets KEY_ISFIRST.
     */
    PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Host.startService();
    }

    /**
     * Pins the route delay to a 100 ms window: launch(3000) checks that nothing has started at
     * 2900 ms, then that at 3000 ms the splash is finishing and has started the returned intent.
     */
    private Intent launch(long millis) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.idle(millis - 100);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(100);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOnlineFetchesContactDetailsAndRegisters() {
        Intent next = launch(3000);
        assertEquals(Registration.class.getName(), next.getComponent().getClassName());
        assertEquals("9800000001", prefs.getPrefrence(Constatnts.BOOKING_NO_1, ""));
        // The default "x" is not what comes back, so the third booking number was stored as an
        // empty string rather than skipped.
        assertEquals("", prefs.getPrefrence(Constatnts.BOOKING_NO_3, "x"));
        assertEquals("Markets open at 10:00", prefs.getPrefrence(Constatnts.MARQUEE, ""));
        assertEquals("12 Market Road", prefs.getPrefrence(Constatnts.OFF_ADDRESS, ""));
        assertEquals("9800000010,9800000011", prefs.getPrefrence(Constatnts.CONTACT_NO, ""));
        assertEquals("info@rates.example", prefs.getPrefrence(Constatnts.EMAIL, ""));
    }

    @Test
    public void returningUserWithNoStoreAnswerOpensMain() {
        prefs.setPrefrences(Constatnts.KEY_ISFIRST, false);
        assertEquals(MainActivity.class.getName(), launch(3000).getComponent().getClassName());
    }

    @Test
    public void offlineRoutesByFirstRunAfterTwoSeconds() {
        // With no network nothing is fetched, so the route comes after 2 s instead of 3 s and
        // BOOKING_NO_1 stays unset.
        Host.offline();
        assertEquals(Registration.class.getName(), launch(2000).getComponent().getClassName());
        prefs.setPrefrences(Constatnts.KEY_ISFIRST, false);
        assertEquals(MainActivity.class.getName(), launch(2000).getComponent().getClassName());
        assertEquals("", prefs.getPrefrence(Constatnts.BOOKING_NO_1, ""));
    }

    @Test
    public void updatePrompt() {
        // Offline, so no service call runs; each prompt here comes from calling postVersion
        // directly.
        Host.offline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.postVersion();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.update_txt) + " " + splash.getString(R.string.app_name),
                ((TextView) dialog.findViewById(R.id.update_txt)).getText().toString());
        dialog.findViewById(R.id.updateNow).performClick();
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.RennoNo"), market.getData());
        assertTrue(splash.isFinishing());

        SplashScreen second = Robolectric.buildActivity(SplashScreen.class).setup().get();
        second.postVersion();
        // Makes Robolectric fail starts whose intent no installed activity resolves, so the market
        // link now fails and the toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.updateNow).performClick();
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
        assertTrue(!second.isFinishing());
        second.postVersion();
        // Remind later continues to MainActivity instead of leaving the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.remindLater).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());

        SplashScreen third = Robolectric.buildActivity(SplashScreen.class).setup().get();
        third.postVersion();
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling delivers its listener through a message on the main looper, so idle(0) runs
        // it before the check.
        Host.idle(0);
        assertTrue(third.isFinishing());
    }
}
