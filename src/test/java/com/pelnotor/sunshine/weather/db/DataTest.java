/*
 * Checks that the city list, cached weather and user login kept by the helper singletons are
 * written to the database and come back after Waits.restart. Each test writes through CityHelper,
 * WeatherInfoHelper or UserCenterHelper, calls restart, and reads the values back through the same
 * helpers or through the DB classes. setUp starts a stub server, points the app at it and also
 * calls restart, so each test begins from the state that restart leaves.
 */
package com.pelnotor.sunshine.weather.db;

import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.model.WeatherInfo;
import com.pelnotor.sunshine.weather.model.WeatherInfoHelper;
import com.pelnotor.sunshine.weather.model.home.HomeTabBean;
import com.pelnotor.sunshine.weather.model.user.UserInfo;
import com.pelnotor.sunshine.weather.utils.JsonParseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.WeatherApiServer;

import static com.pelnotor.sunshine.weather.Waits.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private WeatherApiServer server;
    /**
     * Built anew for each test, since JUnit creates a new instance per test method.
     */
    private final City bj = city("101010100", "北京");
    private final City sh = city("101020100", "上海");
    private final City gz = city("101280101", "广州");

    @Before
    public void setUp() throws Exception {
        server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
        // Restarting here keeps helper state from an earlier test out of this one.
        restart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void userCitiesAndTheirOrderSurviveRestart() throws Exception {
        // The list is set to Beijing then Shanghai, and Guangzhou is added after it.
        CityHelper.getInstance().updateUserCityList(Arrays.asList(bj, sh));
        CityHelper.getInstance().addCity(gz);
        restart();
        // The added city comes first and the set list keeps its order: Guangzhou, Beijing,
        // Shanghai.
        assertEquals(Arrays.asList("101280101广州", "101010100北京", "101020100上海"),
                codesAndNames(CityHelper.getInstance().getUserCityList()));
    }

    @Test
    public void cityWeatherSurvivesRestart() throws Exception {
        CityHelper.getInstance().updateUserCityList(Collections.singletonList(bj));
        WeatherInfoHelper.getInstance().putWeatherInfo(bj, weather("21"));
        restart();
        // Getting the instance runs the city helper's startup work before weather is read; the
        // test that drops weather shows that this work deletes rows of unlisted cities.
        CityHelper.getInstance();
        WeatherInfo info = WeatherInfoHelper.getInstance().getWeatherInfo(bj);
        assertEquals("21", info.homeFistData.getWeather().getTemp());
        // weather() stores the temperature as the ttl too, so "21" gives a ttl of 21.
        assertEquals(21L, info.ttl);
    }

    @Test
    public void loggedInUserSurvivesRestart() throws Exception {
        // A guest is saved first, as the start does, before the real login.
        UserCenterHelper.getInstance().updateUserInfo(user("g1", UserCenterHelper.LOGIN_STATE_NONE));
        UserCenterHelper.getInstance().onLogin(user("u1", UserCenterHelper.LOGIN_STATE_LOGIN));
        restart();
        assertTrue(UserCenterHelper.getInstance().hasLogin());
        assertEquals("u1", UserCenterHelper.getInstance().getUid());
        // user() builds the passport as "pass-" plus the uid, so this shows the logged-in user's
        // record was read, not the guest's.
        assertEquals("pass-u1", UserCenterHelper.getInstance().getPassPort());
    }

    @Test
    public void savingCityWeatherTwiceKeepsOneRowThatIsRead() {
        WeatherInfoHelper.getInstance().putWeatherInfo(bj, weather("21"));
        WeatherInfoHelper.getInstance().putWeatherInfo(bj, weather("25"));
        // The second save replaces the first, so the row read back has 25, not 21.
        assertEquals("25", HomeDataDB.queryHomeData(bj.cid).getHome().getWeather().getTemp());
    }

    @Test
    public void restartDropsWeatherOfCitiesNoLongerListed() throws Exception {
        CityHelper.getInstance().updateUserCityList(Arrays.asList(bj, sh));
        for (City city : Arrays.asList(bj, sh, gz)) {
            // Guangzhou gets weather although it is not in the list.
            WeatherInfoHelper.getInstance().putWeatherInfo(city, weather("20"));
        }
        restart();
        CityHelper.getInstance();
        // After the restart only the listed cities keep their weather: Guangzhou's row is gone,
        // Shanghai's stays.
        assertNull(HomeDataDB.queryHomeData(gz.cid));
        assertNotNull(HomeDataDB.queryHomeData(sh.cid));

        // Shrinking the list to Beijing alone makes the next restart drop Shanghai's row as well.
        CityHelper.getInstance().updateUserCityList(Collections.singletonList(bj));
        restart();
        CityHelper.getInstance();
        assertNull(HomeDataDB.queryHomeData(sh.cid));
        assertNotNull(HomeDataDB.queryHomeData(bj.cid));
    }

    @Test
    public void logoutFallsBackToGuest() throws Exception {
        // The index reply saves the guest at every start.
        UserCenterHelper.getInstance().updateUserInfo(user("g1", UserCenterHelper.LOGIN_STATE_NONE));
        // Saving the same guest twice stands for two starts and must not break the fall back.
        UserCenterHelper.getInstance().updateUserInfo(user("g1", UserCenterHelper.LOGIN_STATE_NONE));
        UserCenterHelper.getInstance().onLogin(user("u1", UserCenterHelper.LOGIN_STATE_LOGIN));
        UserCenterHelper.getInstance().onLogout();
        restart();
        assertFalse(UserCenterHelper.getInstance().hasLogin());
        // After logout the uid reads "0", while the passport is the guest's "pass-g1".
        assertEquals("0", UserCenterHelper.getInstance().getUid());
        assertEquals("pass-g1", UserCenterHelper.getInstance().getPassPort());
    }

    private static City city(String cid, String cname) {
        City city = new City();
        city.cid = cid;
        city.cname = cname;
        return city;
    }

    private static List<String> codesAndNames(List<City> cities) {
        List<String> names = new ArrayList<>();
        // Code and name are joined with no separator, for example 101280101广州, so one string
        // compares both.
        for (City city : cities) names.add(city.cid + city.cname);
        return names;
    }

    /** A weather reply as CityFragment stores it, with the temperature also as its ttl. */
    private static WeatherInfo weather(String temp) {
        WeatherInfo info = new WeatherInfo();
        // The smallest reply that parses: a home block with only the temperature and an empty
        // list.
        info.bean = JsonParseUtil.parseJson("{\"home\":{\"weather\":{\"temp\":\"" + temp + "\"}},\"list\":[]}", HomeTabBean.class);
        // The ttl repeats the temperature, so "21" gives 21; a non-numeric temp would throw here.
        info.bean.setTtl(Long.parseLong(temp));
        return info;
    }

    private static UserInfo user(String uid, int customer) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setCustomer(customer);
        // The passport is derived from the uid so a test can tell which user's record was read.
        user.setPassport("pass-" + uid);
        return user;
    }
}
