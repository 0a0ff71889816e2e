package com.pelnotor.sunshine.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.LaunchActivity;
import com.pelnotor.sunshine.weather.activity.MainActivity;
import com.pelnotor.sunshine.weather.db.CommonGreenDaoHelper;
import com.pelnotor.sunshine.weather.db.GreenDaoHelper;
import com.pelnotor.sunshine.weather.db.UserCityDB;
import com.pelnotor.sunshine.weather.db.UserGreenDaoHelper;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.model.WeatherInfoHelper;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.WeatherApiServer;

/** Jobs J6–J10: locate, search and add, manage, sync and the city-list update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CitiesTest.ShadowDeviceGeocoder.class)
public class CitiesTest {

    private WeatherApiServer server;
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
        SharePreUtil.removeAll();
        restart();
        lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ShadowDeviceGeocoder.address = address("杭州市", "西湖区", "文三路");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withNoCitiesTheAddPageLocatesTheDeviceAndItsCityBecomesTheFirstPage() {
        ShadowDeviceGeocoder.address = address("北京市", "海淀区", "中关村大街");
        grantLocation();
        MainActivity main = start();
        CityAddFragment add = find(main, CityAddFragment.class);
        assertEquals("正在定位", add.progTip.getText().toString());

        shadowOf(lm).simulateLocation(location());
        Waits.until(() -> "定位成功".equals(add.progTip.getText().toString()));
        idle(1100);

        City located = CityHelper.getInstance().getLocateCity();
        assertTrue(located.isLocate);
        assertEquals("101010200", located.cid);
        assertEquals("海淀", located.cname);
        assertEquals("海淀区", located.district);
        assertEquals("中关村大街", located.street);
        assertTrue(SharePreUtil.getString("locate_city_last").contains("中关村大街"));
        assertNull(find(main, CityAddFragment.class));
        WeatherTabFragment tab = weatherTab(main);
        assertEquals(1, tab.cityPager.getAdapter().getCount());
        assertEquals("海淀区 中关村大街", tab.tvLocationAddress.getText().toString());
    }

    @Test
    public void locatingIsRefusedWithoutProviderOrPermission() throws Exception {
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        grantLocation();
        MainActivity main = start();
        answerLater("开启定位服务");
        assertEquals("定位服务未开启\n请手动搜索选择您需要的城市", find(main, CityAddFragment.class).progTip.getText().toString());

        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.getSupportFragmentManager().popBackStack();
        CityAddFragment.show(main.getSupportFragmentManager(), true);
        idle(0);
        answerLater("开启定位权限");
        assertEquals("定位权限未打开\n请手动搜索选择您需要的城市", find(main, CityAddFragment.class).progTip.getText().toString());
        assertNull(CityHelper.getInstance().getLocateCity());
    }

    @Test
    public void relocatingInTheListedLocateCityOnlyUpdatesItsAddress() {
        City hz = city("101210101", "杭州");
        City located = city("101210101", "杭州");
        located.isLocate = true;
        located.district = "西湖区";
        located.street = "天目山路";
        CityHelper.getInstance().updateLocateCity(located);
        CityHelper.getInstance().updateUserCityList(Collections.singletonList(hz));
        grantLocation();
        MainActivity main = start();
        WeatherTabFragment tab = weatherTab(main);
        assertEquals("西湖区 天目山路", tab.tvLocationAddress.getText().toString());

        shadowOf(lm).simulateLocation(location());
        Waits.until(() -> "文三路".equals(CityHelper.getInstance().getLocateCity().street));

        assertEquals(2, tab.cityPager.getAdapter().getCount());
        assertEquals(Arrays.asList("101210101", "101210101"), cids(CityHelper.getInstance().getWeatherCityList()));
        assertEquals("西湖区 文三路", tab.tvLocationAddress.getText().toString());
        assertTrue(SharePreUtil.getString("locate_city_last").contains("文三路"));
    }

    @Test
    public void searchFindsCitiesByNameDistrictOrProvinceAndAddPutsTheCityFirst() throws Exception {
        CityHelper.getInstance().updateUserCityList(Collections.singletonList(city("101010100", "北京")));
        MainActivity main = start();
        CityAddFragment add = openAddPage(main);

        assertEquals(Arrays.asList("海淀，北京，北京"), search(add, "海淀"));
        assertEquals(4, search(add, "北京").size());
        List<String> zhejiang = search(add, "浙江");
        assertEquals(Arrays.asList("杭州，杭州，浙江", "宁波，宁波，浙江", "温州，温州，浙江"), zhejiang);
        tapResult(add, 0);

        assertNull(find(main, CityAddFragment.class));
        assertNull(find(main, CityManageFragment.class));
        assertEquals(Arrays.asList("101210101", "101010100"), cids(CityHelper.getInstance().getUserCityList()));
        WeatherTabFragment tab = weatherTab(main);
        assertEquals(2, tab.cityPager.getAdapter().getCount());
        assertEquals(0, tab.cityPager.getCurrentItem());
        assertEquals("杭州", tab.tvLocationAddress.getText().toString());
        // the sync reply carries the weather of the cities the server now holds for this user
        Waits.until(() -> !CityHelper.getInstance().getUserCityList().get(0).temperature.isEmpty());
        restart();
        assertEquals(Arrays.asList("101210101", "101010100"), cids(CityHelper.getInstance().getUserCityList()));

        // a tenth city is refused
        List<City> nine = new ArrayList<>();
        for (String cid : new String[]{"101010100", "101020100", "101030100", "101040100", "101050101",
                "101060101", "101070101", "101080101", "101090101"}) {
            nine.add(city(cid, cid));
        }
        CityHelper.getInstance().updateUserCityList(nine);
        add = openAddPage(main);
        search(add, "浙江");
        tapResult(add, 0);
        assertEquals("添加失败\n超过最大支持城市数", add.progTip.getText().toString());
        idle(1100);
        assertNotNull(find(main, CityAddFragment.class));
        assertEquals(cids(nine), cids(CityHelper.getInstance().getUserCityList()));
    }

    @Test
    public void manageSelectsDeletesAndDragsAndTheOrderStaysAfterRestart() throws Exception {
        CityHelper.getInstance().updateUserCityList(Arrays.asList(city("101010100", "北京"),
                city("101020100", "上海"), city("101280101", "广州"), city("101280601", "深圳")));
        MainActivity main = start();
        WeatherTabFragment tab = weatherTab(main);
        CityManageFragment manage = openManagePage(main);
        ListView list = manage.userCityListView;
        assertEquals(5, list.getCount());

        list.performItemClick(list.getChildAt(2), 2, 2);
        idle(0);
        assertEquals(1, tab.cityPager.getCurrentItem());
        assertEquals("上海", tab.tvLocationAddress.getText().toString());
        assertNull(find(main, CityManageFragment.class));

        manage = openManagePage(main);
        list = manage.userCityListView;
        click(manage.tvEditCity);
        assertEquals("完成", manage.tvEditCity.getText().toString());
        assertEquals(4, list.getCount());
        click(list.getChildAt(0).findViewById(R.id.delete));
        assertEquals(3, list.getCount());
        drag(list, 0, 2);
        assertEquals("上海", ((TextView) list.getChildAt(2).findViewById(R.id.cityName)).getText().toString());
        click(manage.tvEditCity);

        List<String> order = Arrays.asList("101280101", "101280601", "101020100");
        assertEquals("编辑", manage.tvEditCity.getText().toString());
        assertEquals(order, cids(CityHelper.getInstance().getUserCityList()));
        assertEquals(3, tab.cityPager.getAdapter().getCount());
        restart();
        assertEquals(order, cids(CityHelper.getInstance().getUserCityList()));
    }

    @Test
    public void firstSyncAdoptsTheServerListUnlessTheReplyFailsAndLaterSyncsCopyWeather() throws Exception {
        CityHelper.getInstance().updateUserCityList(Arrays.asList(city("101010100", "北京"), city("101020100", "上海")));
        Waits.until(() -> !CityHelper.getInstance().getUserCityList().get(1).temperature.isEmpty());
        City bj = CityHelper.getInstance().getUserCityList().get(0);
        assertEquals("0", bj.temperatureType);
        assertTrue(bj.temperature.matches("-?\\d+"));

        // the same user on a new phone: no local cities, never synced
        UserCityDB.deleteUserCityAllData();
        SharePreUtil.removeAll();
        restart();
        AtomicInteger failures = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            byte[] body = "{\"ret\":\"fail\",\"msgCode\":10000,\"msg\":\"服务繁忙\"}".getBytes(StandardCharsets.UTF_8);
            failures.incrementAndGet();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        System.setProperty("sunshine.api.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        CityHelper.getInstance().syncUserCityInfo(true);
        Waits.until(() -> failures.get() == 1);
        Thread.sleep(300);
        idle(100);
        failing.stop(0);
        assertTrue(CityHelper.getInstance().getUserCityList().isEmpty());
        assertFalse(SharePreUtil.getBoolean("city_sync_flag0"));

        System.setProperty("sunshine.api.url", server.url());
        CityHelper.getInstance().syncUserCityInfo(true);
        Waits.until(() -> !CityHelper.getInstance().getUserCityList().isEmpty());
        assertEquals(Arrays.asList("101010100", "101020100"), cids(CityHelper.getInstance().getUserCityList()));
        assertTrue(SharePreUtil.getBoolean("city_sync_flag0"));
        restart();
        assertEquals(Arrays.asList("101010100", "101020100"), cids(CityHelper.getInstance().getUserCityList()));
    }

    @Test
    public void aNewerCityListIsDownloadedAtStartAndSearchUsesIt() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Waits.until(() -> SharePreUtil.getInt("city_list_verison", 1) == 2);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "citylist_v2").exists());

        CityHelper.getInstance().updateUserCityList(Collections.singletonList(city("101010100", "北京")));
        MainActivity main = start();
        CityAddFragment add = openAddPage(main);
        assertEquals(Arrays.asList("昆山，苏州，江苏"), search(add, "昆山"));
    }

    // ---- helpers ----

    /** Stands in for the device's geocoder: every point lies at {@link #address}. */
    @Implements(Geocoder.class)
    public static class ShadowDeviceGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    private static Address address(String locality, String subLocality, String street) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(locality);
        address.setSubLocality(subLocality);
        address.setThoroughfare(street);
        return address;
    }

    private static Location location() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(30.27);
        location.setLongitude(120.13);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    private static WeatherTabFragment weatherTab(FragmentActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeatherTabFragment) return (WeatherTabFragment) f;
        }
        throw new AssertionError("no weather tab");
    }

    private static <T> T find(FragmentActivity activity, Class<T> type) {
        FragmentManager fm = activity.getSupportFragmentManager();
        return type.cast(fm.findFragmentByTag(type.getName()));
    }

    private static CityManageFragment openManagePage(MainActivity main) throws Exception {
        click(weatherTab(main).ivSelectCity);
        idle(500);
        return find(main, CityManageFragment.class);
    }

    private static CityAddFragment openAddPage(MainActivity main) throws Exception {
        CityManageFragment manage = openManagePage(main);
        click(manage.headerView.findViewById(R.id.etSearch));
        idle(500);
        return find(main, CityAddFragment.class);
    }

    private static List<String> search(CityAddFragment add, String key) {
        add.etSearch.setText(key);
        idle(100);
        List<String> rows = new ArrayList<>();
        RecyclerView rv = add.rvSearchResultView;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.cityName)).getText().toString());
        }
        return rows;
    }

    private static void tapResult(CityAddFragment add, int position) throws Exception {
        RecyclerView rv = add.rvSearchResultView;
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        click(holder.itemView);
    }

    /** The dialog with this title is shown; its 以后再说 button is tapped and its message shown. */
    private static void answerLater(String title) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    /** Drags row from to row to by its handle, in list positions, through the activity's window. */
    private static void drag(ListView list, int from, int to) {
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.city_drager);
        float x = origin[0] + handle.getLeft() + handle.getWidth() / 2f;
        float y = origin[1] + row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        View target = list.getChildAt(to);
        float toY = origin[1] + target.getTop() + target.getHeight() / 2f;
        Activity activity = (Activity) list.getContext();
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y + toY) / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
        idle(100);
    }

    /** ClickUtils drops clicks within 500 ms of the last one. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static City city(String cid, String cname) {
        City city = new City();
        city.cid = cid;
        city.cname = cname;
        return city;
    }

    private static List<String> cids(List<City> cities) {
        List<String> cids = new ArrayList<>();
        for (City city : cities) cids.add(city.cid);
        return cids;
    }

    /** The app starting again: the singletons are dropped and the databases opened anew. */
    private static void restart() throws Exception {
        for (Object db : new Object[]{CommonGreenDaoHelper.getInstance(), GreenDaoHelper.getInstance()}) {
            Method init = db.getClass().getDeclaredMethod("init");
            init.setAccessible(true);
            init.invoke(db);
        }
        for (Class<?> c : Arrays.asList(CityHelper.class, WeatherInfoHelper.class, UserCenterHelper.class, UserGreenDaoHelper.class)) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
