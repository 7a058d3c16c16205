/*
 * Each nested class is a Robolectric shadow matched to its framework class by @Implements; the
 * empty ones only displace Robolectric's own shadows so the real Android methods run. Group and
 * Tabs inherit ChildActivity, so an ActivityGroup or TabActivity held inside another gets the same
 * getParent.
 */
package com.RennoNo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setup, declared in robolectric.properties: Robolectric's own shadows of TabHost, TabSpec,
 * TabActivity and ActivityGroup never start a tab's Intent. These shadows implement nothing, so
 * the real LocalActivityManager starts each tab's activity inside MainActivity.
 */
public class TabHostShadows {

    /** A tab's activity answers its real parent, the TabActivity that holds it. */
    @Implements(Activity.class)
    public static class ChildActivity extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            Activity parent = super.getParent();
            // Robolectric's stored parent is null for an activity that the real
            // LocalActivityManager started, so the framework's own mParent field is read instead.
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ChildActivity {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** API 35 asks this while starting an activity; it fails with no system context here. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so every Intent is treated as an ordinary activity start.
            return false;
        }
    }
}
