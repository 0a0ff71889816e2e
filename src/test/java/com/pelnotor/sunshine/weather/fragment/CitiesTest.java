/*
 * Exercises the city flow of the app under Robolectric: locating the device, searching and adding
 * cities, managing the user's list, and syncing it with a stub weather server. Before each test a
 * fresh stub server is started and its URL is passed to the app through the "sunshine.api.url"
 * system property. Preferences are cleared and restart() is called before any MainActivity is
 * built. Locations come from the shadow LocationManager plus the DeviceGeocoder shadow, so a
 * locating test calls DeviceGeocoder.at, grants permission and then fix(). Helpers drive the UI
 * with clicks spaced over 500 ms apart, advance the main looper's clock with idle(), and wait for
 * background work with until().
 */
package com.pelnotor.sunshine.weather.fragment;

import static com.pelnotor.sunshine.weather.Waits.restart;
import static com.pelnotor.sunshine.weather.Waits.until;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.activity.LaunchActivity;
import com.pelnotor.sunshine.weather.activity.MainActivity;
import com.pelnotor.sunshine.weather.db.UserCityDB;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubserver.WeatherApiServer;

/**
 * The Config registers DeviceGeocoder as a shadow, so every Geocoder lookup made by the app during
 * these tests returns the address set last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CitiesTest.DeviceGeocoder.class)
public class CitiesTest {
    /**
     * Started fresh before each test and stopped after it; its url() is the base the app is
     * pointed at.
     */
    private WeatherApiServer server;
    /**
     * The application's LocationManager; its shadow toggles providers and delivers the simulated
     * fixes.
     */
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
        SharePreUtil.removeAll();
        restart();
        lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Only the network provider is enabled, which matches fix(), whose Location is tagged
        // NETWORK_PROVIDER.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void locateWithNoCitiesThenAgainInTheListedCity() throws Exception {
        DeviceGeocoder.at("海淀区", "中关村大街");
        permitLocation(true);
        MainActivity main = start().get();
        // No click opens the add page here: with an empty list it is already attached when the
        // activity starts, since tip() finds it by tag.
        assertEquals("正在定位", tip(main));
        fix();
        until(() -> "定位成功".equals(tip(main)));
        // Advances the clock past one second, so the add page, still showing the success tip, has
        // closed before the asserts below.
        idle(1100);
        City city = cities().getLocateCity();
        assertTrue(city.isLocate);
        assertEquals("101010200 海淀 海淀区 中关村大街", city.cid + " " + city.cname + " " + city.district + " " + city.street);
        assertNull(find(main, CityAddFragment.class));
        assertEquals(1, tab(main).cityPager.getAdapter().getCount());
        assertEquals("海淀区 中关村大街", tab(main).tvLocationAddress.getText().toString());

        // the next start locates in the background, in the city already listed: only the address changes
        restart();
        DeviceGeocoder.at("海淀区", "学院路");
        MainActivity again = start().get();
        fix();
        // No add page opens this time, so the wait is on the located city's street rather than on
        // a tip.
        until(() -> "学院路".equals(cities().getLocateCity().street));
        assertEquals(asList("101010200"), cids(cities().getWeatherCityList()));
        assertEquals("海淀区 学院路", tab(again).tvLocationAddress.getText().toString());
        assertTrue(SharePreUtil.getString("locate_city_last").contains("学院路"));
    }

    @Test
    public void locateRefusedWithoutProviderOrPermission() throws Exception {
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        permitLocation(true);
        MainActivity main = start().get();
        answerLater("开启定位服务");
        assertEquals("定位服务未开启\n请手动搜索选择您需要的城市", tip(main));

        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        permitLocation(false);
        // Popping the first add page lets the show() call below attach a new one, which tip() then
        // finds by tag.
        main.getSupportFragmentManager().popBackStack();
        CityAddFragment.show(main.getSupportFragmentManager(), true);
        // idle(0) runs the pending fragment transaction and whatever it posted, without moving the
        // clock.
        idle(0);
        answerLater("开启定位权限");
        assertEquals("定位权限未打开\n请手动搜索选择您需要的城市", tip(main));
        assertNull(cities().getLocateCity());
    }

    @Test
    public void searchAndAddFirstUpToNine() throws Exception {
        cities().updateUserCityList(asList(city("101010100")));
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        CityAddFragment add = openAddPage(main);
        assertEquals(asList("101010200"), search(add, "海淀"));
        assertEquals(asList("101010100", "101010200", "101010300", "101010400"), search(add, "北京"));
        assertEquals(asList("101210101", "101210401", "101210701"), search(add, "浙江"));
        tapFirstResult(add);

        assertNull(find(main, CityAddFragment.class));
        assertNull(find(main, CityManageFragment.class));
        // The new city goes in front of the existing one, both in memory and in the database, and
        // becomes the city named on the tab.
        assertEquals(asList("101210101", "101010100"), cids(cities().getUserCityList()));
        assertEquals(2, UserCityDB.queryUserCityData().size());
        assertEquals(2, tab(main).cityPager.getAdapter().getCount());
        assertEquals("杭州", tab(main).tvLocationAddress.getText().toString());
        // the sync reply brings the weather of the cities the server now holds
        until(() -> !cities().getUserCityList().get(0).temperature.isEmpty());

        // Copies the first MAX_CITY_COUNT cities into a new ArrayList, detached from the subList
        // view, so the user list is exactly full and can be compared after the refused add.
        List<City> nine = new ArrayList<>(cities().getAllCityList().subList(0, CityHelper.MAX_CITY_COUNT));
        cities().updateUserCityList(nine);
        add = openAddPage(main);
        search(add, "浙江");
        tapFirstResult(add);
        assertEquals("添加失败\n超过最大支持城市数", tip(main));
        // Moves past one second to show that the add page stays open after a refusal, unlike after
        // a successful locate.
        idle(1100);
        assertNotNull(find(main, CityAddFragment.class));
        assertEquals(cids(nine), cids(cities().getUserCityList()));

        // a rotation recreates the activity with the add page still open
        MainActivity rotated = controller.recreate().get();
        idle(100);
        assertNotNull(find(rotated, CityAddFragment.class));
    }

    @Test
    public void manageSelectDeleteDragAndTheOrderStaysAfterRestart() throws Exception {
        cities().updateUserCityList(asList(city("101010100"), city("101020100"), city("101280101"), city("101280601")));
        MainActivity main = start().get();
        ListView list = openManagePage(main).userCityListView;
        assertEquals(5, list.getCount());
        // Row 2 maps to pager item 1, so the list positions run one ahead of the pages.
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle(0);
        assertEquals(1, tab(main).cityPager.getCurrentItem());
        assertNull(find(main, CityManageFragment.class));

        CityManageFragment manage = openManagePage(main);
        list = manage.userCityListView;
        click(manage.tvEditCity);
        // In edit mode the list counts one row fewer, so row 0 is the first city, 101010100, and
        // its delete button removes it.
        assertEquals(4, list.getCount());
        click(list.getChildAt(0).findViewById(R.id.delete));
        assertEquals(3, list.getCount());
        // Row 0 is now 101020100. Dragging it onto row 2 moves it last, which the next line checks
        // through the cityName text, since city() sets cname to the cid.
        drag(list, 0, 2);
        assertEquals("101020100", ((TextView) list.getChildAt(2).findViewById(R.id.cityName)).getText().toString());
        click(manage.tvEditCity);

        List<String> order = asList("101280101", "101280601", "101020100");
        assertEquals(order, cids(cities().getUserCityList()));
        assertEquals(3, tab(main).cityPager.getAdapter().getCount());
        // The stores are not cleared before this restart, so the order read back afterwards comes
        // from what was saved.
        restart();
        assertEquals(order, cids(cities().getUserCityList()));
    }

    @Test
    public void syncCopiesWeatherAndFirstAdoptsTheServerListUnlessItFails() throws Exception {
        List<String> both = asList("101010100", "101020100");
        cities().updateUserCityList(asList(city("101010100"), city("101020100")));
        until(() -> !cities().getUserCityList().get(1).temperature.isEmpty());
        assertEquals("0", cities().getUserCityList().get(0).temperatureType);
        assertTrue(cities().getUserCityList().get(0).temperature.matches("-?\\d+"));

        // the same user on a new phone; first the server answers "fail"
        UserCityDB.deleteUserCityAllData();
        SharePreUtil.removeAll();
        restart();
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which getAddress() reads back to build the URL.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            // Every path gets HTTP 200, so the failure is carried only by the body's ret field.
            // The handler records paths in a synchronized list because it runs on the server's
            // thread while the test thread polls.
            byte[] body = "{\"ret\":\"fail\",\"msgCode\":10000,\"msg\":\"busy\"}".getBytes();
            asked.add(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        System.setProperty("sunshine.api.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        cities().syncUserCityInfo(true);
        until(() -> asked.contains("/user/syn"));
        // Once /user/syn has been asked, sleeping and idling give the reply time to be handled.
        // The asserts then check that it changed nothing.
        Thread.sleep(300);
        idle(100);
        failing.stop(0);
        assertTrue(cities().getUserCityList().isEmpty());
        assertFalse(SharePreUtil.getBoolean("city_sync_flag0"));

        // The stub server still holds both cities from the first sync, so the same call now fills
        // the empty list from it.
        System.setProperty("sunshine.api.url", server.url());
        cities().syncUserCityInfo(true);
        until(() -> !cities().getUserCityList().isEmpty());
        assertEquals(both, cids(cities().getUserCityList()));
        restart();
        assertEquals(both, cids(cities().getUserCityList()));
    }

    @Test
    public void laterSyncOnlyCopiesWeatherOntoTheLocatedCity() throws Exception {
        // the launch sync of a new user answers an empty list
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Waits for this flag, so the locating steps start only after the launch sync has
        // finished.
        until(() -> SharePreUtil.getBoolean("city_sync_flag0"));
        DeviceGeocoder.at("海淀区", "中关村大街");
        permitLocation(true);
        MainActivity main = start().get();
        fix();
        until(() -> "定位成功".equals(tip(main)));
        idle(1100);
        openManagePage(main);
        // The wait ends on either outcome. A sync that adds cities to the user list also ends it,
        // and then fails the asserts below instead of timing out.
        until(() -> !cities().getLocateCity().temperature.isEmpty() || !cities().getUserCityList().isEmpty());
        idle(100);
        assertTrue(cities().getUserCityList().isEmpty());
        assertTrue(UserCityDB.queryUserCityData().isEmpty());
        assertEquals(1, tab(main).cityPager.getAdapter().getCount());
    }

    @Test
    public void newerCityListIsDownloadedAtStartAndSearched() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        until(() -> SharePreUtil.getInt("city_list_verison", 1) == 2);
        cities().updateUserCityList(asList(city("101010100")));
        assertEquals(asList("101190404"), search(openAddPage(start().get()), "昆山"));
    }

    /** The device's geocoder: every point lies in 北京市 at the address given last. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so the shadow instance that Robolectric creates sees what at() set. It is not
         * reset between tests, so each locating test sets it first.
         */
        static Address address;

        /**
         * Builds a new Address on each call, so a second at() replaces the address instead of
         * editing the one already returned.
         */
        static void at(String subLocality, String street) {
            address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setSubLocality(subLocality);
            address.setThoroughfare(street);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return asList(address);
        }
    }

    /**
     * The coordinates only need to be valid, because DeviceGeocoder decides the address;
     * simulateLocation delivers the fix to listeners registered with lm.
     */
    private void fix() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.98);
        location.setLongitude(116.31);
        shadowOf(lm).simulateLocation(location);
    }

    /**
     * Grants or denies fine and coarse location together, so a check for either permission gets
     * the same answer.
     */
    private static void permitLocation(boolean granted) {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        var app = shadowOf(RuntimeEnvironment.getApplication());
        if (granted) {
            app.grantPermissions(location);
        } else {
            app.denyPermissions(location);
        }
    }

    /**
     * setup() runs the activity through create, start and resume. The 100 ms idle runs work posted
     * during startup, and the controller is returned so a test can recreate the activity.
     */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return main;
    }

    private static CityHelper cities() {
        return CityHelper.getInstance();
    }

    /**
     * Relies on the tab fragment being the first in the activity's manager; the add and manage
     * pages are found by tag instead.
     */
    private static WeatherTabFragment tab(MainActivity main) {
        return (WeatherTabFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Fragments are tagged with their class's full name; null means none is attached, which the
     * tests use to check that a page closed.
     */
    private static <T> T find(MainActivity main, Class<T> type) {
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * Throws NullPointerException when no add page is attached, because find() returns null.
     */
    private static String tip(MainActivity main) {
        return find(main, CityAddFragment.class).progTip.getText().toString();
    }

    /**
     * Clicks the select-city icon and gives the fragment transaction and its posted work 500 ms of
     * looper time.
     */
    private static CityManageFragment openManagePage(MainActivity main) throws Exception {
        click(tab(main).ivSelectCity);
        idle(500);
        return find(main, CityManageFragment.class);
    }

    /**
     * The add page is reached through the search box in the manage page's header, so it takes two
     * spaced clicks.
     */
    private static CityAddFragment openAddPage(MainActivity main) throws Exception {
        click(openManagePage(main).headerView.findViewById(R.id.etSearch));
        idle(500);
        return find(main, CityAddFragment.class);
    }

    /**
     * Reads resultList straight after setText without waiting, so it relies on the search
     * finishing within the text change.
     */
    private static List<String> search(CityAddFragment add, String key) {
        add.etSearch.setText(key);
        return cids(add.resultList);
    }

    /**
     * Creates and binds a fresh holder for position 0 rather than using a laid-out row, so the tap
     * works even before the RecyclerView has laid out. The click reaches whatever listener
     * bindViewHolder attached.
     */
    private static void tapFirstResult(CityAddFragment add) throws Exception {
        var row = add.mAdapter.createViewHolder(add.rvSearchResultView, 0);
        add.mAdapter.bindViewHolder(row, 0);
        click(row.itemView);
    }

    /**
     * Fails with NullPointerException if no alert dialog has been shown; otherwise it checks the
     * title and presses the negative button.
     */
    private static void answerLater(String title) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    /** Drags a row by its handle onto another row, through the activity's window. */
    private static void drag(ListView list, int from, int to) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View handle = list.getChildAt(from).findViewById(R.id.city_drager);
        // x is the handle's centre in window coordinates: the list's window position plus the
        // handle's offset inside the row.
        float x = at[0] + handle.getLeft() + handle.getWidth() / 2f;
        // The row's top is added because the handle's top is relative to its row.
        float y = at[1] + list.getChildAt(from).getTop() + handle.getTop() + handle.getHeight() / 2f;
        float toY = at[1] + list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        Activity activity = (Activity) list.getContext();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Sends DOWN, MOVE, MOVE and UP, 50 ms apart. Because the step is min(i, 2)/2 of the
            // way, y moves halfway, then fully, then stays: with y=100 and toY=300 the events sit
            // at 100, 200, 300 and 300. They go through the activity, so the whole window sees
            // them.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], x, y + (toY - y) * Math.min(i, 2) / 2, 0));
        }
        idle(100);
    }

    /** ClickUtils drops clicks within 500 ms of the last one. */
    private static void click(View view) throws InterruptedException {
        // Sleeps on the real clock, 100 ms beyond the dropped-click window, before every click.
        Thread.sleep(600);
        view.performClick();
        idle(100);
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within ms of the shadow clock; idle(0) runs
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A city named by its code, so rows read as codes. */
    private static City city(String cid) {
        City city = new City();
        city.cid = cid;
        city.cname = cid;
        return city;
    }

    private static List<String> cids(List<City> list) {
        // Keeps the list's order, so the asserts compare order as well as membership.
        return list.stream().map(city -> city.cid).collect(Collectors.toList());
    }
}
