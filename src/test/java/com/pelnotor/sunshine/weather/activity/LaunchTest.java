/*
 * Checks a first run that starts from the package's launch intent: the launcher activity named
 * there is built and set up, and the test polls until it starts PermissionGainActivity. By then
 * the launch has stored the agreement and privacy addresses in SharePreUtil, both built from the
 * local server's URL with page/agreement and page/privacy appended.
 */
package com.pelnotor.sunshine.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private WeatherApiServer server;

    @Before
    public void setUp() {
        server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunOpensConsentAfterIndexReplyAndStoresLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved from the launch intent instead of being named, so the
        // test follows whichever activity the manifest declares.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Polls for up to 10 s, because the consent screen is started only after other work has
        // finished.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionGainActivity.class.getName(), next.getComponent().getClassName());
        // Both addresses must equal the server's URL plus a fixed path, which shows that they came
        // from this run's server.
        assertEquals(server.url() + "page/agreement", SharePreUtil.getString(Constant.APP_AGREEMENT));
        assertEquals(server.url() + "page/privacy", SharePreUtil.getString(Constant.APP_PRIVACY));
    }
}
