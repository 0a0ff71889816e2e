/*
 * Drives MainActivity's weather pager against the stub API server. Page contents are compared with
 * the server's own reply, and the test swipes between city pages with their dots. It also covers
 * pull-to-refresh success and failure in the date flipper, cached weather after a restart with the
 * server down, and the five-minute reload. Each test adds cities through CityHelper, builds the
 * activity and waits in loadedPage for a page's temperature. stopServer stops the server at most
 * once, since a test may stop it before tearDown does.
 */
package com.pelnotor.sunshine.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.MainActivity;
import com.pelnotor.sunshine.weather.adapter.WeatherCityAdapter;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.WeatherInfo;
import com.pelnotor.sunshine.weather.model.WeatherInfoHelper;
import com.pelnotor.sunshine.weather.model.home.HomeListData;
import com.pelnotor.sunshine.weather.model.home.HomeTabBean;
import com.pelnotor.sunshine.weather.model.home.HomeTabModel;
import com.pelnotor.sunshine.weather.network.ApiAddress;
import com.pelnotor.sunshine.weather.utils.JsonParseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;

import stubserver.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherPagesTest {
    private WeatherApiServer server;
    /**
     * Set once the server is stopped, so tearDown does not stop it a second time.
     */
    private boolean serverStopped;
    /**
     * Instance fields, so each test gets City objects no earlier test has touched.
     */
    private final City bj = city("101010100", "北京");
    private final City sh = city("101020100", "上海");

    @Before
    public void setUp() throws Exception {
        server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
        Waits.restart();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void pagesShowServerWeatherSwipeAndPullToRefresh() throws Exception {
        CityHelper.getInstance().addCity(sh);
        CityHelper.getInstance().addCity(bj);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.cityPager);
        ViewGroup dots = activity.findViewById(R.id.ll_dot);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());

        View page = loadedPage(pager, 0);
        // serverReply asks the same stub server directly, so the expected values come from its
        // reply rather than from fixed strings.
        HomeTabBean bjReply = serverReply(bj.cid);
        assertEquals(bjReply.getHome().getWeather().getTemp() + "°", text(page, R.id.tv_temperature));
        assertEquals(bjReply.getHome().getForecast().getTm().getWp(), text(page, R.id.tv_tomorrow_weather_type));
        // For the stub's reply, the two sideways cards hold 15 and 24 columns.
        assertEquals(15, cardColumns(page, R.id.weather_view_15));
        assertEquals(24, cardColumns(page, R.id.weather_view_24));
        // Only the "cminfo" section is checked: its first entry's cate is the AQI grid title. If
        // the reply has no such section, nothing is asserted here.
        for (HomeListData section : bjReply.getList()) {
            if ("cminfo".equals(section.getType())) {
                assertEquals(section.getData().get(0).getCate(), text(page.findViewById(R.id.AQIGridView), R.id.tv_life_aqi_title));
            }
        }
        assertTrue(dots.getChildAt(0).isSelected());

        // A 280 px leftward drag, from x=300 to x=20 at y=200, moves the pager to page 1.
        drag(pager, 300, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        assertEquals("上海", ((TextView) activity.findViewById(R.id.tv_location_address)).getText().toString());
        View page1 = loadedPage(pager, 1);
        assertEquals(serverReply(sh.cid).getHome().getWeather().getTemp() + "°", text(page1, R.id.tv_temperature));

        ViewFlipper flipper = activity.findViewById(R.id.dateFlipper);
        // After a second of idling the flipper rests on child 0. The pull shows child 1, and the
        // finished refresh shows child 2 with the result text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, flipper.getDisplayedChild());
        // ttl is captured before the pull, so a changed value shows that the refreshed weather was
        // stored.
        long before = WeatherInfoHelper.getInstance().getWeatherInfo(sh).ttl;
        pull(page1);
        assertEquals(1, flipper.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Waits.until(() -> WeatherInfoHelper.getInstance().getWeatherInfo(sh).ttl != before);
        long ttl = WeatherInfoHelper.getInstance().getWeatherInfo(sh).ttl;
        assertEquals(2, flipper.getDisplayedChild());
        // The expected text formats the new ttl with the MM-dd HH:mm pattern, so the test relies
        // on the page using that same pattern.
        assertEquals("刷新成功 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(ttl)) + "发布",
                text(activity.getWindow().getDecorView(), R.id.tv_result));
    }

    @Test
    public void pullWithServerDownShowsFailureAndKeepsWeather() {
        CityHelper.getInstance().addCity(bj);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = loadedPage(activity.findViewById(R.id.cityPager), 0);
        String temperature = text(page, R.id.tv_temperature);
        stopServer();

        pull(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        TextView result = activity.findViewById(R.id.tv_result);
        Waits.until(() -> "刷新失败".equals(result.getText().toString()));
        assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.dateFlipper)).getDisplayedChild());
        assertEquals(temperature, text(page, R.id.tv_temperature));
    }

    @Test
    public void restartShowsCachedWeatherWithoutNetwork() throws Exception {
        CityHelper.getInstance().addCity(bj);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        String temperature = text(loadedPage(first.get().findViewById(R.id.cityPager), 0), R.id.tv_temperature);
        first.pause().stop().destroy();
        stopServer();
        Waits.restart();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = pageAt(activity.findViewById(R.id.cityPager), 0);
        assertEquals(temperature, text(page, R.id.tv_temperature));
        assertEquals(15, cardColumns(page, R.id.weather_view_15));
        assertEquals(24, cardColumns(page, R.id.weather_view_24));
    }

    @Test
    public void weatherIsReloadedOnlyWhenOlderThanFiveMinutes() {
        CityHelper.getInstance().addCity(bj);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        loadedPage(activity.findViewById(R.id.cityPager), 0);
        ViewFlipper flipper = activity.findViewById(R.id.dateFlipper);
        WeatherInfo info = WeatherInfoHelper.getInstance().getWeatherInfo(bj);

        // the five-minute timer finds the weather fresh: no reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(0, flipper.getDisplayedChild());

        // Moving ttl back by 301 000 ms (five minutes and one second) makes it stale. The next run
        // of the timer then stores a new WeatherInfo, which the wait detects by identity, not by
        // value.
        info.ttl -= 301000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        Waits.until(() -> WeatherInfoHelper.getInstance().getWeatherInfo(bj) != info);
    }

    /** Page index of the pager, once its weather reply has been shown. */
    private static View loadedPage(ViewPager pager, int index) {
        // The 800 ms idle lets posted page setup run; after that, the wait polls until the page
        // exists and its temperature text is non-empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Waits.until(() -> {
            View page = pageAt(pager, index);
            return page != null && !text(page, R.id.tv_temperature).isEmpty();
        });
        return pageAt(pager, index);
    }

    private static View pageAt(ViewPager pager, int index) {
        // The adapter's fragments are indexed by page position; a null entry gives a null view,
        // which loadedPage keeps polling past.
        CityFragment fragment = ((WeatherCityAdapter) pager.getAdapter()).mFragments.get(index);
        return fragment == null ? null : fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The number of columns in a sideways-scrolling weather card. */
    private static int cardColumns(View page, int id) {
        // The card's first child is a ViewGroup, and the count of its children is the number of
        // columns.
        return ((ViewGroup) ((ViewGroup) page.findViewById(id)).getChildAt(0)).getChildCount();
    }

    /** Pulls the page (its SmartRefreshLayout root) down by 400 px. */
    private static void pull(View page) {
        // Drags from (100,50) to (100,450), straight down.
        drag(page, 100, 50, 100, 450);
    }

    /**
     * Sends DOWN, then 20 MOVE steps 50 ms apart, each 1/20 of the way (x 300→20 is at 160 on step
     * 10), then UP at 1100 ms. The events are dispatched at once, and the final idle() runs what
     * the gesture posted.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply the server gives for a city, as the app reads it. */
    private HomeTabBean serverReply(String cid) throws Exception {
        // setDoOutput(true) together with writing the body makes HttpURLConnection send a POST
        // carrying the cid form field to API_CITYINFO.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + ApiAddress.API_CITYINFO).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("cid=" + cid).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole stream as one token. It is parsed with the app's
            // own JsonParseUtil and HomeTabModel, so the comparisons use the app's reading of the
            // JSON.
            return JsonParseUtil.parseJson(in.useDelimiter("\\A").next(), HomeTabModel.class).getData();
        }
    }

    private void stopServer() {
        if (!serverStopped) {
            server.stop();
            serverStopped = true;
        }
    }

    private static City city(String cid, String cname) {
        City city = new City();
        city.cid = cid;
        city.cname = cname;
        return city;
    }
}
