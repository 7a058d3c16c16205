/*
 * Drives the app from screen to screen. Each caught Intent is built into a running activity. The
 * main looper is then pumped until that activity starts another or the wait runs out, and the
 * visible texts are printed. The loop stops at the first screen that starts nothing during its
 * wait, so the last block printed shows where the app rests.
 */
package com.RennoNo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RennoNo.utils.Constatnts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app from SplashScreen under Robolectric, as a device would. It does
 * the host's part only: points Constatnts.URL at the rates service stand-in (system property
 * rates.url), lets the main looper run on, follows each activity the app starts, and prints each
 * screen reached with its visible texts. Not a test: the README's test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Runs before any activity is built, so the app's first service calls already use the new
        // URL; with the property unset the URL keeps its value.
        Constatnts.URL = System.getProperty("rates.url", Constatnts.URL);
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = null;
            // Up to 50 rounds: each sleeps 20 ms of real time for background work, then advances
            // the looper clock 100 ms, so a screen waits about 1 s of wall time and 5 s of app
            // time.
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Robolectric records a started Intent instead of launching it; this takes the
                // oldest one recorded, or null when there is none.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            StringBuilder texts = new StringBuilder();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("== " + screen.getClass().getSimpleName() + texts);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false once this view or any ancestor is hidden, so a hidden group drops its
        // whole subtree; TextView is tested first, so buttons and edit fields print as text.
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            texts.append("\n  ").append(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
