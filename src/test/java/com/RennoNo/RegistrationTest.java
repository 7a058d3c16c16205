/*
 * Robolectric tests of the Registration form against the local rates service: submit fills the
 * three fields, presses the button and lets a second of looper time pass, and the tests then read
 * the snackbar, toast, saved preferences, the service's log and the next started activity. With
 * AsyncTasks run in line by Host, the service call is over when submit returns.
 */
package com.RennoNo;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.RennoNo.notification.MyFirebaseMessagingService;
import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, then device registration with the Firebase token. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());
    Registration form;

    @Before
    public void setUp() throws Exception {
        Host.startService();
        // A fresh form per test, built after the service is up and its data restored.
        form = Robolectric.buildActivity(Registration.class).setup().get();
    }

    private void submit(String name, String number, String city) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.number)).setText(number);
        ((EditText) form.findViewById(R.id.city)).setText(city);
        ((ViewGroup) form.findViewById(R.id.forsnake)).getChildAt(3).performClick();
        // The second of looper time lets the snackbar or the next activity appear before the
        // checks.
        Host.idle(1000);
    }

    private String snackbar() {
        return ((TextView) form.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void checksRunInOrder() {
        // Each submission fixes only the field the last one failed on, so each message belongs to
        // the next check in order: name, number, city, then network.
        submit(" ", "98000", "");
        assertEquals("Please Enter Your Name.", snackbar());
        // Spaces aside, this number has only nine digits.
        submit("Asha", " 980000000 ", "");
        assertEquals("Please Enter Valid Mobile Number.", snackbar());
        submit("Asha", "9800000000", " ");
        assertEquals("Please Enter Your City.", snackbar());
        Host.offline();
        submit("Asha", "9800000000", "Pune");
        assertEquals("Please Check Your Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void goodFormRegistersClientAndDeviceThenOpensMain() throws Exception {
        // The token has to be stored before the submit, since device registration sends it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-7");
        submit("Asha", "9800000077", "Pune");
        String answer = Host.logged("9800000077");
        // The service logs each answer after "-> ", so for a line ending "-> OK~42" the six
        // characters "-> OK~" are skipped and the id is "42".
        String id = answer.substring(answer.indexOf("-> OK~") + 6);
        assertEquals(id, prefs.getPrefrence(Constatnts.KEY_CLIANTID, ""));
        assertFalse(prefs.getPrefrence(Constatnts.KEY_ISFIRST, true));
        // The trailing comma keeps a longer id with the same prefix from matching.
        String device = Host.logged("ClientId=" + id + ",");
        assertTrue(device, device.contains("DeviceToken=token-7") && device.contains("DeviceType=android"));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void errorAnswerLeavesTheForm() throws Exception {
        // A hyphenated number gets past the form's checks and reaches the service, whose answer is
        // an error.
        submit("Asha", "98000-00078", "Pune");
        assertTrue(Host.logged("98000-00078").endsWith("-> Invalid mobile number"));
        assertTrue(prefs.getPrefrence(Constatnts.KEY_ISFIRST, true));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());

        // So does a call that fails: the client is not registered and the form stays.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constatnts.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/RatesService.asmx";
        }
        submit("Asha", "9800000079", "Pune");
        assertTrue(prefs.getPrefrence(Constatnts.KEY_ISFIRST, true));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}
