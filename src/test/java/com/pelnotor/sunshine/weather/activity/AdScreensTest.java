/*
 * Robolectric tests of the launch splash, the money tab, GoldPopActivity popups and the weather
 * page's ad slot, each run against its own WeatherApiServer started in setUp and stopped in
 * tearDown. Time is driven by idle, which moves the main looper's simulated clock, so delays such
 * as the 3000 ms splash can be checked to the millisecond. started takes the next started intent
 * off the queue, and click sleeps 600 ms of wall-clock time before clicking. Storing 6 or 3 as
 * PERMISSION_GAIN sets up a later launch with all or only some permissions.
 */
package com.pelnotor.sunshine.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.pop.GoldPopActivity;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.WeatherApiServer;

/** A later launch, the money tab, the reward popup and the weather page's ad slot. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * A fresh server for each test; its URL is put in sunshine.api.url before any activity is
     * built.
     */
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
    public void laterLaunchShowsSplashThenMain() {
        // With 6 stored, no consent step is expected: the splash is in frame_layout and nothing
        // has been started yet.
        SharePreUtil.putInt(Constant.PERMISSION_GAIN, 6);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A zero duration runs only the tasks due now and does not move the clock.
        idle(Duration.ZERO);
        assertEquals(1, ((ViewGroup) launch.findViewById(R.id.frame_layout)).getChildCount());
        assertNull(started(launch));

        // MainActivity is started once 3000 ms have passed.
        idle(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), started(launch).getComponent().getClassName());
    }

    @Test
    public void splashWithoutAdAnswerMovesOnAfter3000ms() {
        SharePreUtil.putInt(Constant.PERMISSION_GAIN, 6);
        // created but never shown: the ad SDK answers once the window is up, so no callback comes
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).create().get();
        // 2900 ms and then 100 more bracket the deadline: nothing has started at 2900 ms, and
        // MainActivity has started at 3000 ms.
        idle(Duration.ofMillis(2900));
        assertNull(started(launch));

        idle(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(launch).getComponent().getClassName());
        // No splash child was added, because the activity never got past create.
        assertEquals(0, ((ViewGroup) launch.findViewById(R.id.frame_layout)).getChildCount());
    }

    @Test
    public void laterLaunchWithSomePermissionsMissingAsksForThemAgain() {
        // 3 of 6 stored: a later launch with some permissions still missing.
        SharePreUtil.putInt(Constant.PERMISSION_GAIN, 3);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle(Duration.ofMillis(3000));

        // The started intent is read as a permission request, and its names extra must include
        // fine location.
        assertTrue(Arrays.asList(started(launch).getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void moneyTabShowsStreakAndFourVideoEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_money).performClick();
        idle(Duration.ZERO);

        // Three signed days: three views show 已签到, and day five's award number is hidden.
        assertEquals("已连续签到3天", text(main, R.id.tv_signed_day));
        assertEquals(3, countWithText(main.findViewById(R.id.sigv_view), "已签到"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.siv_view5).findViewById(R.id.tv_sign_award_num).getVisibility());
        int[] entries = {R.id.siv_video_view1, R.id.siv_video_view2, R.id.siv_video_view3, R.id.siv_video_view4};
        for (int i = 0; i < 4; i++) {
            // The four video entries award 200, 300, 400 and 500, that is 200 + 100 * i for i from
            // 0 to 3.
            assertEquals(String.valueOf(200 + 100 * i), text(main.findViewById(entries[i]), R.id.tv_sign_award_num));
        }
    }

    @Test
    public void rewardPopupCountsDownShowsItsAdAndItsVideoLeadsToAward() throws Exception {
        // Only create runs here, so the icon's animation can be cleared before start and resume
        // run.
        ActivityController<GoldPopActivity> controller = popup(2).create();
        GoldPopActivity pop = controller.get();
        // Robolectric runs the spinning icon's animation by moving the clock on
        pop.findViewById(R.id.iv_icon_bg).clearAnimation();
        controller.start().resume().visible();
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, pop.findViewById(R.id.rl_award).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.tv_coin_double).getVisibility());
        // The counter starts at 4 and the close icon stays hidden until it runs out; 3500 ms later
        // close is shown and the counter is gone.
        assertEquals("4", text(pop, R.id.tv_counter));
        assertEquals(View.GONE, pop.findViewById(R.id.iv_close).getVisibility());
        // Exactly one view in the window shows the popup's ad text.
        assertEquals(1, countWithText(pop.getWindow().getDecorView(), "广告 945013001"));

        idle(Duration.ofMillis(3500));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.tv_counter).getVisibility());
        click(pop, R.id.tv_coin_double);
        idle(Duration.ZERO);
        // The double-coin click does not finish the popup at once; it finishes within 3000 ms
        // more.
        assertFalse(pop.isFinishing());
        idle(Duration.ofMillis(3000));
        assertTrue(pop.isFinishing());
        Intent next = started(pop);
        // The follow-up popup's type is read with a default of 0, so a missing extra fails the
        // check.
        assertEquals(1, next.getIntExtra("pop_type", 0));

        // The follow-up popup is built from that intent; it hides the double-coin button and,
        // after its countdown, finishes when close is clicked.
        GoldPopActivity award = Robolectric.buildActivity(GoldPopActivity.class, next).setup().get();
        assertEquals(View.GONE, award.findViewById(R.id.tv_coin_double).getVisibility());
        idle(Duration.ofMillis(3500));
        click(award, R.id.iv_close);
        assertTrue(award.isFinishing());
    }

    @Test
    public void convertPopupVideoErrorToastsAndCloses() throws Exception {
        GoldPopActivity pop = popup(3).setup().get();
        // Type 3 shows the convert layout instead of the award layout.
        assertEquals(View.VISIBLE, pop.findViewById(R.id.ll_convert).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.rl_award).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) pop.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the video click shows the failure toast and finishes the popup.
        shadowOf(cm).setActiveNetworkInfo(null);

        click(pop, R.id.tv_video_convert);
        idle(Duration.ZERO);
        assertTrue(ShadowToast.showedCustomToast("视频播放失败", com.basic.library.R.id.toast_text));
        assertTrue(pop.isFinishing());
    }

    @Test
    public void weatherPageShowsItsFriendSlotAd() {
        City city = new City();
        city.cid = "101010100";
        city.cname = "北京";
        // A stored city gives the weather page something to load.
        CityHelper.getInstance().addCity(city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofMillis(800));

        // After 800 ms, until polls for up to 10 s for exactly one view with the ad text.
        Waits.until(() -> countWithText(main.getWindow().getDecorView(), "广告 945020001") == 1);
    }

    /** Opens the popup as GoldPopActivity.showGoldPop does. */
    private static ActivityController<GoldPopActivity> popup(int type) {
        // A bare host activity lets showGoldPop start its intent, which is handed to a new
        // controller; the controller is returned unbuilt, so each test picks its own lifecycle
        // steps.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoldPopActivity.showGoldPop(host, type);
        return Robolectric.buildActivity(GoldPopActivity.class, started(host));
    }

    private static Intent started(Activity activity) {
        // Takes the intent off the queue; a second call returns the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        // 600 ms of wall-clock time clears the 500 ms window in which repeat clicks are dropped.
        Thread.sleep(600);
        activity.findViewById(id).performClick();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(Object root, int id) {
        // Accepts a View or an Activity, and anything else fails the cast; an id that is not found
        // throws on getText.
        TextView view = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return view.getText().toString();
    }

    /** How many shown TextViews under root contain text. */
    private static int countWithText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.size();
    }
}
