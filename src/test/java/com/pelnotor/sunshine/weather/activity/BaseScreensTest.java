/*
 * Robolectric tests of the first-run consent flow, MainActivity's tabs and Back handling, and the
 * shared loading overlay and toasts. Each test starts its own WeatherApiServer, points
 * sunshine.api.url at it and empties SharePreUtil, so no stored permission count or link address
 * carries over from another test. The helpers drain the main looper after each action, and
 * clickLater waits 600 ms before clicking. answer plays the system's part in a permission prompt:
 * the permissions it grants on the application shadow are the same leading ones it reports as
 * granted to onRequestPermissionsResult.
 */
package com.pelnotor.sunshine.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.basic.library.utils.ToastUtil;
import com.basic.library.widget.CommonLoadingView;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.web.WebH5Activity;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.fragment.LoginFragment;
import com.pelnotor.sunshine.weather.fragment.MoneyTabFragment;
import com.pelnotor.sunshine.weather.fragment.WeatherTabFragment;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    private WeatherApiServer server;

    @Before
    public void setUp() {
        server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
        // Emptying stored values means PERMISSION_GAIN and the link addresses start unset in every
        // test.
        SharePreUtil.removeAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // Runs the tasks due now without moving the simulated clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ClickUtils drops clicks within 500 ms wall-clock of the last one. */
    private static void clickLater(Activity activity, int viewId) throws InterruptedException {
        Thread.sleep(600);
        activity.findViewById(viewId).performClick();
        // Idling after the click lets posted work, such as fragment transactions, finish before
        // the assertions.
        idle();
    }

    private static String nextActivity(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Takes the intent off the queue; null when nothing new was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static ClickableSpan[] links(PermissionGainActivity consent) {
        // tvExplain must hold Spanned text or the cast fails; getSpans over the whole text
        // collects every clickable link.
        Spanned text = (Spanned) consent.tvExplain.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    /** Answers the permission request the way the system does: grants some, denies the rest. */
    private static void answer(PermissionGainActivity consent, int granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(consent).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Example: with 4 requested and granted = 2, indexes 0 and 1 are granted and 2 and 3
            // are denied, both in results and on the app shadow, so later permission checks match
            // the callback.
            results[i] = i < granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (i < granted) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // The callback is called by hand with the request code the shadow recorded, as the system
        // would after the prompt.
        consent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void firstStartConsentAgreeGrantsAllAndOpensMain() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The consent screen is started only after other work has finished, so this polls for up
        // to 10 s instead of idling once.
        Waits.until(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent toConsent = shadowOf(launch).getNextStartedActivity();
        assertEquals(PermissionGainActivity.class.getName(), toConsent.getComponent().getClassName());
        PermissionGainActivity consent = Robolectric.buildActivity(PermissionGainActivity.class, toConsent).setup().get();

        // The first 《…》 is the privacy link; it opens the address API_INDEX stored.
        links(consent)[0].onClick(consent.tvExplain);
        Intent web = shadowOf(consent).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), web.getComponent().getClassName());
        // Checking for a non-empty address first keeps the equality below from passing on two
        // empty strings.
        assertFalse(SharePreUtil.getString(Constant.APP_PRIVACY).isEmpty());
        assertEquals(SharePreUtil.getString(Constant.APP_PRIVACY), web.getStringExtra("url"));
        assertEquals("用户隐私", web.getStringExtra("title"));

        // Disagree shows the dialog; 再想想 closes it and asks nothing.
        clickLater(consent, R.id.tv_disagree);
        FragmentManager fm = consent.getSupportFragmentManager();
        // The dialog is found by its tag; after 再想想 it is gone and no permission has been
        // requested.
        Fragment dialog = fm.findFragmentByTag("PermissionGainActivity");
        assertEquals("再想想", ((TextView) dialog.getView().findViewById(R.id.tv_dialog_left_btn)).getText().toString());
        dialog.getView().findViewById(R.id.tv_dialog_left_btn).performClick();
        idle();
        assertNull(fm.findFragmentByTag("PermissionGainActivity"));
        assertNull(shadowOf(consent).getLastRequestedPermission());

        // Agree asks all six; all granted stores 6 and opens MainActivity.
        clickLater(consent, R.id.tv_agree_enter);
        // Nothing is granted beforehand, so all six are requested; granting all six stores 6.
        assertEquals(6, shadowOf(consent).getLastRequestedPermission().requestedPermissions.length);
        answer(consent, 6);
        assertEquals(6, SharePreUtil.getInt(Constant.PERMISSION_GAIN));
        assertEquals(MainActivity.class.getName(), nextActivity(consent));
    }

    @Test
    public void dialogAgreeWithSomePermissionsDeniedStoresFewerThanSix() throws Exception {
        // Location was granted earlier, so only the other four are asked; the user grants two.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built directly rather than through the launch, so no link addresses are stored; only the
        // dialog path matters here.
        PermissionGainActivity consent = Robolectric.buildActivity(PermissionGainActivity.class).setup().get();
        clickLater(consent, R.id.tv_disagree);
        Fragment dialog = consent.getSupportFragmentManager().findFragmentByTag("PermissionGainActivity");
        // The dialog's right button agrees, just as tv_agree_enter does.
        dialog.getView().findViewById(R.id.tv_dialog_right_btn).performClick();
        idle();

        assertEquals(4, shadowOf(consent).getLastRequestedPermission().requestedPermissions.length);
        answer(consent, 2);
        // The stored count is 4: the two location permissions held before plus the two granted
        // now, out of six.
        assertEquals(4, SharePreUtil.getInt(Constant.PERMISSION_GAIN));
        assertEquals(MainActivity.class.getName(), nextActivity(consent));
    }

    @Test
    public void linkWithEmptyStoredAddressDoesNothing() {
        // No launch ran after the store was emptied, so every link has an empty address and
        // starting nothing is expected.
        PermissionGainActivity consent = Robolectric.buildActivity(PermissionGainActivity.class).setup().get();
        for (ClickableSpan link : links(consent)) {
            link.onClick(consent.tvExplain);
        }
        assertNull(nextActivity(consent));
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup finishes work posted during creation, such as the weather tab opening
        // the add page, before the test looks.
        idle();
        return main;
    }

    private static boolean back(MainActivity main) {
        // onKeyDown is called directly; its return value tells whether MainActivity handled Back
        // itself.
        boolean handled = main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return handled;
    }

    private static Fragment shown(FragmentManager fm, Class<?> type) {
        for (Fragment fragment : fm.getFragments()) {
            // isVisible needs the fragment added, not hidden and with its view attached, so a
            // hidden tab does not match.
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void mainTabsSwitchBackPopsOverlayAndDoubleBackFinishesAll() throws Exception {
        // A consent activity is kept alive to check that a double Back finishes it too, not just
        // main.
        PermissionGainActivity consent = Robolectric.buildActivity(PermissionGainActivity.class).setup().get();
        MainActivity main = startMain();
        FragmentManager fm = main.getSupportFragmentManager();
        // Without a stored city the weather tab opens the add page over everything: Back pops it.
        while (fm.getBackStackEntryCount() > 0) {
            // Every overlay is popped so the tab fragments are on top before the checks.
            back(main);
        }
        assertTrue(shown(fm, WeatherTabFragment.class) != null);

        main.rbMoney.performClick();
        idle();
        assertTrue(shown(fm, MoneyTabFragment.class) != null);
        assertNull(shown(fm, WeatherTabFragment.class));

        main.rbMy.performClick();
        idle();
        clickLater(main, R.id.tv_click_login);
        Fragment login = fm.findFragmentByTag(LoginFragment.class.getName());
        // The login page sits in rootContainer over the tabs, and one Back removes it without
        // finishing main.
        assertEquals(R.id.rootContainer, ((View) login.getView().getParent()).getId());
        back(main);
        assertNull(fm.findFragmentByTag(LoginFragment.class.getName()));
        assertFalse(main.isFinishing());

        // The first Back only toasts; the second, right after it, finishes both main and the
        // consent activity.
        back(main);
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void singleBackOnlyToasts() {
        MainActivity main = startMain();
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            back(main);
        }
        // Clearing earlier toasts makes the latest toast this Back's.
        ShadowToast.reset();
        // true means Back was consumed, so only the toast shows.
        assertTrue(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loadingOverlayAndToastsShowAsScreensUseThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirQualityActivity.class);
        // The city is passed as cityName and cityCode extras.
        intent.putExtra("cityName", "北京");
        intent.putExtra("cityCode", "101010100");
        AirQualityActivity aq = Robolectric.buildActivity(AirQualityActivity.class, intent).setup().get();
        // Request 1004 shows the loading overlay on start and dismisses it when the reply is in.
        Waits.until(() -> {
            PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Passes once the latest popup window is the loading view and is no longer showing, so
            // it was shown and has already been dismissed.
            return loading instanceof CommonLoadingView && !loading.isShowing();
        });

        ToastUtil.showShortToast(aq, "视频播放失败");
        // Both toast helpers show a custom view whose toast_text holds the message.
        assertEquals("视频播放失败", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.basic.library.R.id.toast_text)).getText().toString());
        ToastUtil.showShortToastNetError(aq, "网络异常");
        assertEquals("网络异常", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.basic.library.R.id.toast_text)).getText().toString());
    }
}
