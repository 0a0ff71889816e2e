/*
 * Drives the app through a first run from its launcher intent on a 360 by 760 dp device, against a
 * local WeatherApiServer whose address is put in the sunshine.api.url system property. Each screen
 * reached is built by open and then recorded by show, which numbers it, prints the visible texts
 * that texts collects and draws the decor view into a PNG. nextStarted links one screen to the
 * next by waiting until the current activity has started another, so the steps must run in the
 * order launch, consent, main. DeviceGeocoder answers every reverse geocode with one fixed
 * address, and the location manager shadow leaves only the network provider on.
 */
package com.pelnotor.sunshine.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.WeatherApiServer;

/**
 * The start command (mvn -B test -Pstart): runs the app from its launcher intent against the
 * server stand-in, as a user on a first run; prints each screen's texts and writes it as a PNG
 * under target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = StartApp.DeviceGeocoder.class)
public class StartApp {

    /**
     * Running count of screens shown; it prefixes each printed name and PNG file, so the files
     * sort in the order visited (1-, 2-, 3-).
     */
    private int screens;

    @Test
    public void start() throws Exception {
        WeatherApiServer server = WeatherApiServer.start();
        // Set before any activity is built, so anything that reads the property during launch gets
        // this server's address.
        System.setProperty("sunshine.api.url", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            // GPS is off and network is on, so the network provider used for the simulated fix
            // below is the only one of the two that is enabled.
            device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            // open runs create, start, resume and visible through setup, so show can measure and
            // draw the screen right away.
            Activity launch = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            show(launch);

            Activity consent = open(nextStarted(launch));
            show(consent);

            // Agree, then allow what the system asks for
            Thread.sleep(600);
            // The 600 ms sleep before this click matters, because clicks within 500 ms of the last
            // one are dropped.
            consent.findViewById(R.id.tv_agree_enter).performClick();
            // The agree click must have made a permission request, or request is null and the next
            // line throws.
            ShadowActivity.PermissionsRequest request = shadowOf(consent).getLastRequestedPermission();
            // Granting on the application shadow before the callback makes permission checks
            // inside onRequestPermissionsResult agree with the results passed to it.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so each requested
            // permission is reported as granted.
            consent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);

            Activity main = open(nextStarted(consent));
            show(main);
            // the device finds itself in Beijing
            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            here.setLatitude(39.9042);
            here.setLongitude(116.4074);
            here.setTime(System.currentTimeMillis());
            // The fix carries the current wall clock and elapsed-realtime clock rather than zero,
            // so it reads as fresh.
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            device.simulateLocation(here);
            // the screen runs on its own (its delayed steps too) until the weather shows
            Waits.until(() -> {
                // Each round moves the simulated clock on by 100 ms, in addition to the idle
                // inside Waits.until, so delayed posts fire; the wait ends once any visible text
                // contains the degree sign.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return texts(main.getWindow().getDecorView(), new ArrayList<>()).toString().contains("°");
            });
            // Two more simulated seconds let the remaining delayed steps run before the last
            // capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            show(main);
        } finally {
            // The server stops even when a step throws or Waits.until fails after its 10 s.
            server.stop();
        }
    }

    /** The device's geocoder: every point lies in Beijing. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Replaces Geocoder.getFromLocation: the coordinates and maxResults are ignored, and the
         * list always holds exactly one address with locality and sub-locality set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setSubLocality("东城区");
            return Collections.singletonList(address);
        }
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so the check can repeat, while
     * getNextStartedActivity then takes it off; fails after 10 s if nothing is started.
     */
    private static Intent nextStarted(Activity activity) {
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; the class is loaded by name and narrowed to
        // Activity, which throws if it is not one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = ++screens + "-" + activity.getClass().getSimpleName();
        System.out.println("=== " + name + ": " + String.join(" | ", texts(root, new ArrayList<>())));
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // mkdirs creates target/start on first use and does nothing once it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    " + file);
    }

    /**
     * Collects depth-first into found and returns that same list; a view that is not shown cuts
     * off its whole subtree, and texts are added in layout order.
     */
    private static List<String> texts(View view, List<String> found) {
        if (!view.isShown()) {
            return found;
        }
        // Only non-empty TextView text with some on-screen area counts; getGlobalVisibleRect is
        // false for a view that is fully clipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
