/*
 * Runs the app's air quality screen, share page, sign-in flow, my tab and web pages under
 * Robolectric against a local stub API server. Each test starts a fresh server and points the app
 * at it through the "sunshine.api.url" system property. setUp also signs out any logged-in user,
 * so login state does not carry from one test to the next, and tearDown stops the server. Tests
 * build activities, press views through click, which sleeps past the click debounce and then
 * drains the main looper, and wait for replies from other threads with Waits.until. Some expected
 * values are read back from the same server through aqReply, so those checks follow the stub data.
 */
package com.pelnotor.sunshine.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.web.JSCallBack;
import com.pelnotor.sunshine.weather.activity.web.SlyderAdventuresActivity;
import com.pelnotor.sunshine.weather.activity.web.WebH5Activity;
import com.pelnotor.sunshine.weather.db.UserDataDB;
import com.pelnotor.sunshine.weather.fragment.CityManageFragment;
import com.pelnotor.sunshine.weather.fragment.LoginFragment;
import com.pelnotor.sunshine.weather.fragment.ShareFragment;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.model.aq.AirQualityBean;
import com.pelnotor.sunshine.weather.model.aq.AirQualityModel;
import com.pelnotor.sunshine.weather.network.ApiAddress;
import com.pelnotor.sunshine.weather.utils.JsonParseUtil;
import com.pelnotor.sunshine.weather.widgets.MyColumnChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.WeatherApiServer;

/** Air quality, share, WeChat login, my tab and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * City codes the stub server answers for; the tests below rely on their replies, for example
     * an hour in the Shijiazhuang reply that makes the axis switch to 500.
     */
    private static final String ZHENGZHOU = "101180101";
    private static final String SHIJIAZHUANG = "101090101";

    /**
     * A new server per test, set in setUp and stopped in tearDown.
     */
    private WeatherApiServer server;

    @Before
    public void setUp() {
        server = WeatherApiServer.start();
        // Set before any screen is built so that every request a test triggers goes to this test's
        // server.
        System.setProperty("sunshine.api.url", server.url());
        // The user helper is a shared instance that outlives a single test, so a login made by the
        // sign-in test would otherwise still be there in the next test.
        if (UserCenterHelper.getInstance().hasLogin()) {
            UserCenterHelper.getInstance().onLogout();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- air quality ----

    @Test
    public void aqiChipOpensAirQualityWithServerData() throws Exception {
        // The city is added before MainActivity is built so the weather tab has a page whose reply
        // fills the chip.
        CityHelper.getInstance().addCity(city(ZHENGZHOU, "郑州"));
        MainActivity main = weatherTab();
        click(main.findViewById(R.id.ll_air_quality));
        // Robolectric records started activities without creating them, so the captured intent is
        // checked and then built into the activity by hand below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AirQualityActivity.class.getName(), intent.getComponent().getClassName());

        AirQualityActivity aq = Robolectric.buildActivity(AirQualityActivity.class, intent).setup().get();
        assertEquals("郑州", text(aq, R.id.tv_page_title));
        assertEquals(View.GONE, aq.findViewById(R.id.iv_title_icon).getVisibility());
        // The reply arrives on another thread, so the test waits until the loading overlay is
        // closed and the AQI number is filled before reading any field.
        Waits.until(() -> loadingGone() && !text(aq, R.id.tv_aq_num).isEmpty());

        // Expected values are fetched from the same server by a direct POST, so these checks track
        // the stub data rather than copies of it.
        AirQualityBean reply = aqReply(ZHENGZHOU);
        assertEquals(reply.getAqi().getAqi(), text(aq, R.id.tv_aq_num));
        assertEquals(reply.getAqi().getAqilv(), text(aq, R.id.tv_aq_text));
        AirQualityBean.OtherData pm25 = reply.getOther().get(0);
        assertEquals("pm25", pm25.getType());
        assertEquals(pm25.getVal(), text(aq, R.id.tv_pm25_num));
        // levelImage picks the colour drawable from the level's first character; for example a
        // level starting with 二 gives index 1, color_ffff00_bg.
        assertEquals(levelImage(pm25.getLv()), resId(((ImageView) aq.findViewById(R.id.iv_pm25_lv)).getDrawable()));
        // Today is 四级 (AQI 158): the day's pill is 中度's, as on the weather page's hourly card.
        AirQualityBean.Day5Data today = reply.getDay5().get(0);
        assertEquals("四级", today.getLv());
        assertEquals(today.getWeek(), text(aq, R.id.tv_week1));
        assertEquals("中度", text(aq, R.id.tv_lv1));
        assertEquals(R.drawable.btn_radius_bg_half, resId(aq.findViewById(R.id.tv_lv1).getBackground()));
        assertEquals(reply.getDay5().get(5).getDate(), text(aq, R.id.tv_day6));
        // No hour reaches 300 in this reply, so the axis tops out at 300 and its middle label is
        // half of that, 150; compare the Shijiazhuang test.
        assertEquals("300", text(aq, R.id.tv_aq_max));
        assertEquals("150", text(aq, R.id.tv_aq_middle));
        AirQualityBean.Hour24Data hour = reply.getHour24().get(0);
        // The hint shows the first hour's AQI and its level text joined with no separator.
        assertEquals(hour.getAqi() + hour.getAqilv(), text(aq, R.id.tv_chart_hint));
        // the bars follow the axis' 0-300 scale, so they stay inside the chart; an hour without data draws none
        MyColumnChartView chart = aq.findViewById(R.id.mccv_view);
        // barTops records each bar's top edge; a negative top would mean a bar drawn above the
        // chart, past the axis' maximum.
        assertTrue(Collections.min(barTops(chart)) >= 0);
        List<AirQualityBean.Hour24Data> hours = new ArrayList<>(reply.getHour24());
        // A null hour is put first, so the list is one longer than the reply's hours.
        hours.add(0, null);
        chart.setDataList(hours);
        // The bar count still equals the reply's hour count, which shows that the null entry drew
        // no bar and did not throw.
        assertEquals(reply.getHour24().size(), barTops(chart).size());

        // click sleeps past the debounce window first, so this press is not dropped after the
        // earlier chip press.
        click(aq.findViewById(R.id.iv_page_back));
        assertTrue(aq.isFinishing());
    }

    @Test
    public void unknownCityLeavesScreenEmptyAndHidesLoading() {
        // A city code the stub has no data for, launched with islocate true.
        AirQualityActivity aq = airQuality("000000000", "火星", true).get();
        // With islocate true the title icon is shown, unlike the launch from the chip above, where
        // it is hidden.
        assertEquals(View.VISIBLE, aq.findViewById(R.id.iv_title_icon).getVisibility());
        // Only the overlay is waited for here, since no field is ever filled for this city.
        Waits.until(ScreensTest::loadingGone);
        assertEquals("", text(aq, R.id.tv_aq_num));
        assertEquals("", text(aq, R.id.tv_aq_max));
        // With no day data, the first day's pill gets no background at all.
        assertNull(aq.findViewById(R.id.tv_lv1).getBackground());
    }

    @Test
    public void hourReachingThreeHundredSwitchesAxisToFiveHundred() {
        AirQualityActivity aq = airQuality(SHIJIAZHUANG, "石家庄", false).get();
        // The axis label is the last thing filled from this reply, so the test waits on it.
        Waits.until(() -> !text(aq, R.id.tv_aq_max).isEmpty());
        // An hour reaching 300 switches the axis to 500, and the middle label follows as 500 / 2 =
        // 250.
        assertEquals("500", text(aq, R.id.tv_aq_max));
        assertEquals("250", text(aq, R.id.tv_aq_middle));
        assertEquals("0", text(aq, R.id.tv_aq_min));
    }

    // ---- share ----

    @Test
    public void weatherTabShareSendsPageToWeChatAndMoments() throws Exception {
        CityHelper.getInstance().addCity(city(ZHENGZHOU, "郑州"));
        MainActivity main = weatherTab();
        // The flow runs once per share target, reopening the share page each time because each
        // pick closes it.
        for (int target : new int[]{R.id.shareWx, R.id.shareWxCircle}) {
            click(main.findViewById(R.id.iv_share));
            ShareFragment share = shareFragment(main);
            assertEquals("分享到", ((TextView) share.getView().findViewById(R.id.tv_share)).getText().toString());
            Drawable picture = ((ImageView) share.getView().findViewById(R.id.shareContent)).getDrawable();
            // The page is captured into a bitmap; a zero height would mean nothing was rendered.
            assertTrue(((BitmapDrawable) picture).getBitmap().getHeight() > 0);
            // The share SDK reports the start, on which the page closes.
            share.getView().findViewById(target).performClick();
            // The page closes from a posted callback, so the looper is drained before checking
            // that the fragment is gone.
            idle();
            assertNull(main.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName()));
        }
    }

    @Test
    public void airQualityShareFillsTheScreenAndSendsToWeChat() throws Exception {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<AirQualityActivity> controller = airQuality(ZHENGZHOU, "郑州", false);
        AirQualityActivity aq = controller.get();
        // The share picture is taken from the filled page, so the test waits for the reply first.
        Waits.until(() -> !text(aq, R.id.tv_aq_num).isEmpty());
        click(aq.findViewById(R.id.iv_page_right_btn));
        View page = shareFragment(aq).getView();
        View screen = aq.getWindow().getDecorView();
        // The sizes are compared as one "WxH" string so that a failure shows both dimensions at
        // once.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), page.getWidth() + "x" + page.getHeight());
        // The picture is as wide as the contentSpan view, which shows it is drawn from that view.
        assertEquals(aq.findViewById(R.id.contentSpan).getWidth(),
                ((BitmapDrawable) ((ImageView) page.findViewById(R.id.shareContent)).getDrawable()).getBitmap().getWidth());
        page.findViewById(R.id.shareWx).performClick();
        idle();
        assertNull(aq.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName()));

        // a rotation recreates the activity; the share page, whose picture is not kept, closes
        click(aq.findViewById(R.id.iv_page_right_btn));
        shareFragment(aq);
        // recreate runs the destroy and create lifecycle on a new instance, the same path a
        // rotation takes.
        AirQualityActivity rotated = controller.recreate().get();
        idle();
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName()));
    }

    @Test
    public void screenshotOnWeatherTabOpensShareWithThatFile() throws Exception {
        Waits.restart();
        CityHelper.getInstance().addCity(city(ZHENGZHOU, "郑州"));
        MainActivity main = weatherTab();
        // The screenshot is written under a Screenshots folder in the app's files directory;
        // MediaProvider reports this path to the app.
        File png = new File(app().getFilesDir(), "Pictures/Screenshots/shot.png");
        png.getParentFile().mkdirs();
        // 30 x 60 gives a height of twice the width, which the last check expects to survive any
        // scaling.
        Bitmap shot = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // path is static and set before the provider is registered, because Robolectric creates
        // the provider instance and query reads the field on each call.
        MediaProvider.path = png.getPath();
        // The provider is registered under the "media" authority that MediaStore URIs use, so the
        // app's image queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Notifying the external images URI fires content observers the way a newly saved
        // screenshot would.
        app().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

        // No click here: the share page must open on its own after the change notification.
        ShareFragment share = shareFragment(main);
        // This title differs from the one the share button gives, so the screenshot path is the
        // one that opened the page.
        assertEquals("截图分享到", ((TextView) share.getView().findViewById(R.id.tv_share)).getText().toString());
        ImageView picture = share.getView().findViewById(R.id.shareContent);
        // The picture is loaded after the page opens, so the test waits for a drawable.
        Waits.until(() -> picture.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // A delta of 1 lets rounding from scaling pass while still requiring the 1:2 ratio of the
        // 30 x 60 file.
        assertEquals(2 * shown.getWidth(), shown.getHeight(), 1);
    }

    // ---- WeChat login, my tab ----

    @Test
    public void weChatLoginStoresUserAndMyTabShowsNick() throws Exception {
        MainActivity main = myTab();
        LoginFragment login = openLogin(main);
        click(login.getView().findViewById(R.id.wxlogin));
        // The positive button of the dialog that the login button opens leads to a successful
        // sign-in, as the checks below show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The login page removes itself once sign-in completes.
        Waits.until(() -> main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) == null);
        assertTrue(UserCenterHelper.getInstance().hasLogin());
        String uid = UserCenterHelper.getInstance().getUid();
        // The uid held by the helper must match the row the database keeps for the logged-in
        // state.
        assertEquals(uid, UserDataDB.queryUserData(UserCenterHelper.LOGIN_STATE_LOGIN).getUid());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        idle();
        // The nickname is the prefix plus the uid from its fifth character on; for example uid
        // abcd1234 shows as the prefix followed by 1234.
        assertEquals("微信用户" + uid.substring(4), text(main, R.id.tv_user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_click_login).getVisibility());
    }

    @Test
    public void cancelledOrRefusedSignInKeepsGuestAndLeavingEarlyIsSafe() throws Exception {
        MainActivity main = myTab();
        LoginFragment login = openLogin(main);
        click(login.getView().findViewById(R.id.wxlogin));
        // The negative button ends sign-in with the failure toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // A sign-in that hands back an empty openid: /user/weixin answers ret fail.
        ShadowToast.reset();
        Map<String, String> noOpenid = new HashMap<>();
        noOpenid.put("access_token", "token");
        noOpenid.put("openid", "");
        // The fragment's completion callback is called directly with a token and an empty openid,
        // skipping the dialog.
        login.onLoginComplete(noOpenid);
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCenterHelper.getInstance().hasLogin());
        // After a failure the login page stays open and the user remains a guest.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_click_login).getVisibility());

        // Back while the request runs: the reply still signs in, with no toast from the closed page.
        ShadowToast.reset();
        click(login.getView().findViewById(R.id.wxlogin));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Popping the back stack closes the login page while its request is still running.
        main.getSupportFragmentManager().popBackStackImmediate();
        Waits.until(() -> UserCenterHelper.getInstance().hasLogin());
        idle();
        // The closed page shows no toast even though the reply still signed the user in.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTabShowsLoginPromptAndRowsAndOpensCityManagement() throws Exception {
        MainActivity main = myTab();
        // A fresh run has no logged-in user, so the login prompt shows and the user info block is
        // hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_click_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_user_info).getVisibility());
        View cityRow = main.findViewById(R.id.mlv_city_manage);
        assertEquals("城市管理", ((TextView) cityRow.findViewById(R.id.tv_content)).getText().toString());
        // Only the update row shows its version label; the city row hides it.
        assertEquals(View.GONE, cityRow.findViewById(R.id.tv_version).getVisibility());
        View updateRow = main.findViewById(R.id.mlv_check_updata);
        assertEquals("检查更新", ((TextView) updateRow.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, updateRow.findViewById(R.id.tv_version).getVisibility());

        click(cityRow);
        // The row adds CityManageFragment, found by its class name as tag.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(CityManageFragment.class.getName()));
    }

    // ---- web page, turntable page ----

    @Test
    public void webPageShowsTitleLoadsUrlRunsDotsAndCloses() throws Exception {
        // A page path served by the stub, loaded through WebH5Activity.
        String url = server.url() + "page/agreement";
        WebH5Activity web = web(url, "服务协议");
        WebView wv = web.findViewById(R.id.wv_content);
        assertEquals("服务协议", text(web, R.id.tv_page_title));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());

        View dots = web.findViewById(R.id.iv_loading);
        // The WebView shadow does not call the client while loading, so the test drives
        // onPageStarted and onPageFinished by hand.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        assertEquals(View.VISIBLE, dots.getVisibility());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        assertEquals(View.GONE, dots.getVisibility());
        // With no history to go back to, the close button stays hidden after the page finishes.
        assertEquals(View.GONE, web.findViewById(R.id.title_left_close).getVisibility());

        click(web.findViewById(R.id.ll_back));
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageBackGoesThroughHistoryAndCloseFinishes() throws Exception {
        String url = server.url() + "page/agreement";
        WebH5Activity web = web(url, "服务协议");
        WebView wv = web.findViewById(R.id.wv_content);
        // Two history entries make going back possible; the close button shows once the next page
        // finishes.
        shadowOf(wv).pushEntryToHistory(url);
        shadowOf(wv).pushEntryToHistory(server.url() + "page/privacy");
        shadowOf(wv).getWebViewClient().onPageFinished(wv, server.url() + "page/privacy");
        View close = web.findViewById(R.id.title_left_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Back steps back in the WebView history once instead of finishing the activity.
        web.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // Close finishes the activity whatever the history holds.
        close.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageWithoutNetworkLoadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebH5Activity web = web(server.url() + "page/agreement", "服务协议");
        assertEquals("服务协议", text(web, R.id.tv_page_title));
        // Without a network the title is still set but no URL is loaded at all.
        assertNull(shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void turntableLoadsGivenOrDefaultUrlAndItsPageShowsTheAd() {
        String url = server.url() + "page/privacy";
        // A plain activity serves as the launcher so the started intent can be captured.
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        SlyderAdventuresActivity.launch(host, url);
        SlyderAdventuresActivity given = started(host, SlyderAdventuresActivity.class);
        assertEquals(url, shadowOf((WebView) given.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // Launched without a URL, the page loads its default turntable address with a query
        // string.
        SlyderAdventuresActivity.launch(host);
        SlyderAdventuresActivity plain = started(host, SlyderAdventuresActivity.class);
        WebView wv = plain.findViewById(R.id.wv_content);
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("http://api.example/wap/activity/turntable?"));

        ((JSCallBack) shadowOf(wv).getJavascriptInterface("giftopen")).show();
        // show opens a dialog from another thread or a posted task, so the test waits for it.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top of each bar the chart draws. */
    private static List<Integer> barTops(View chart) {
        // A recording Canvas collects tops instead of drawing; only the drawRect(Rect, Paint)
        // overload is captured, so bars drawn another way are not counted.
        List<Integer> tops = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                tops.add(rect.top);
            }
        });
        return tops;
    }

    /** ClickUtils drops clicks within 500 ms wall-clock of the last one. */
    private static void click(View view) throws InterruptedException {
        // 600 ms is past the 500 ms window, so each press counts even right after the last one.
        Thread.sleep(600);
        view.performClick();
        idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable drawable) {
        // The shadow keeps the resource id each drawable was created from, so images are compared
        // by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int levelImage(String lv) {
        int[] images = {R.drawable.color_00e400_bg, R.drawable.color_ffff00_bg, R.drawable.color_ff7e00_bg,
                R.drawable.color_ff0000_bg, R.drawable.color_99004c_bg, R.drawable.color_7e0023_bg};
        // The index is the first character's position in 一二三四五六; for example 四级 gives 3 and
        // color_ff0000_bg. A level starting with any other character gives -1 and throws.
        return images["一二三四五六".indexOf(lv.charAt(0))];
    }

    /**
     * After setup() the loading overlay has been shown, unless the reply was already in and its
     * onFinish took the pending show back.
     */
    private static boolean loadingGone() {
        // The latest popup is taken to be the loading overlay; if none was ever shown, loading
        // counts as gone.
        PopupWindow loading = shadowOf(app()).getLatestPopupWindow();
        return loading == null || !loading.isShowing();
    }

    /** The weather tab once its first page shows the reply (CityFragment asks after 800 ms). */
    private static MainActivity weatherTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clock is moved 800 ms forward so the delayed request fires, then the test waits for
        // the AQI text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Waits.until(() -> !text(main, R.id.tv_aq).isEmpty());
        return main;
    }

    private static City city(String cid, String name) {
        City city = new City();
        city.cid = cid;
        city.cname = name;
        return city;
    }

    private static ActivityController<AirQualityActivity> airQuality(String cid, String name, boolean locate) {
        // Builds the same extras the app uses to open the screen: name, code and whether the city
        // was located.
        Intent intent = new Intent(app(), AirQualityActivity.class);
        intent.putExtra("cityName", name);
        intent.putExtra("cityCode", cid);
        intent.putExtra("islocate", locate);
        // Returns the controller after setup so callers can wait on the screen or recreate it.
        return Robolectric.buildActivity(AirQualityActivity.class, intent).setup();
    }

    /** The reply the server gives for a city, as the app reads it. */
    private AirQualityBean aqReply(String cid) throws Exception {
        // Posts cid as a form body to the AQI detail path, the request the screen makes.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + ApiAddress.API_AQIDETAIL).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("cid=" + cid).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole body a single token, which is then parsed with
            // the app's own model class.
            return JsonParseUtil.parseJson(in.useDelimiter("\\A").next(), AirQualityModel.class).getData();
        }
    }

    private static ShareFragment shareFragment(FragmentActivity activity) {
        // Waits for the tag to appear, then drains the looper so the fragment's view exists before
        // it is returned.
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName()) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
        idle();
        return (ShareFragment) fragment;
    }

    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Pops every back stack entry left after startup so the tab's views are the ones on top.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        // The tab button is reached through the activity field and pressed without the debounce
        // sleep.
        main.rbMy.performClick();
        idle();
        return main;
    }

    private static LoginFragment openLogin(MainActivity main) throws InterruptedException {
        click(main.findViewById(R.id.tv_click_login));
        // Looked up by class name as tag; null if the click did not add the page.
        return (LoginFragment) main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
    }

    private static WebH5Activity web(String url, String title) {
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        WebH5Activity.startWebActivity(host, url, title);
        // The web page is built from the intent that startWebActivity sent, as the app would start
        // it.
        return started(host, WebH5Activity.class);
    }

    private static <T extends android.app.Activity> T started(android.app.Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails at once if the launch opened another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent and taken through setup.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The media store, holding one image: {@link #path}, added now. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; tests set it before registering
         * the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Column names come from the caller's projection; the row holds path, 0 and the time
            // in seconds, so the projection must have exactly three columns or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, 0, System.currentTimeMillis() / 1000});
            return cursor;
        }

        /**
         * The remaining operations write nothing and report no type and no changed rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
