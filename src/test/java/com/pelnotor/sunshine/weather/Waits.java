/*
 * Helpers shared by the screen tests: until polls a condition while draining the main looper, and
 * restart resets app-wide singletons and databases by reflection so that a test can behave like a
 * fresh process.
 */
package com.pelnotor.sunshine.weather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnotor.sunshine.weather.db.CommonGreenDaoHelper;
import com.pelnotor.sunshine.weather.db.GreenDaoHelper;
import com.pelnotor.sunshine.weather.db.UserGreenDaoHelper;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.model.WeatherInfoHelper;
import com.pelnotor.sunshine.weather.utils.ScreenShootHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** Idles the main looper until the condition holds; fails after 10 s. */
public final class Waits {

    private Waits() {
    }

    public static void until(BooleanSupplier cond) {
        // The deadline is wall-clock time, not simulated time. Each round runs main-looper tasks
        // that are already due, so work posted from other threads gets picked up, then checks the
        // condition and sleeps 20 ms to give those threads time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws AssertionError, so a caller never continues after a timeout.
        fail("condition not met within 10 s");
    }

    /** The app starting again: the singletons are dropped and the databases opened anew. */
    public static void restart() throws Exception {
        // Calls each database helper's private init on the existing instance, so both reopen
        // without replacing the helper objects.
        for (Object db : new Object[]{CommonGreenDaoHelper.getInstance(), GreenDaoHelper.getInstance()}) {
            Method init = db.getClass().getDeclaredMethod("init");
            init.setAccessible(true);
            init.invoke(db);
        }
        // Clears every static field whose type is its own class, so the next getInstance call on
        // that class builds a new instance.
        for (Class<?> c : new Class<?>[]{CityHelper.class, WeatherInfoHelper.class, UserCenterHelper.class, UserGreenDaoHelper.class, ScreenShootHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
