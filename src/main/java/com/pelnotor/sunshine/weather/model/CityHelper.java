/*
 * Keeps the user's city list, the last located city and the full city catalogue, and notifies
 * registered listeners when they change. The singleton loads the user list from UserCityDB and the
 * located city from shared preferences when it is built, and again on each login change. addCity
 * and updateUserCityList write their edits to the database and then push them to the server
 * through syncUserCityInfo. The sync reply handler either fills in temperatures or, on a first
 * sync with an empty local list, seeds the list. The catalogue is read from a bundled asset or a
 * downloaded versioned file and cached after the first read.
 */
package com.pelnotor.sunshine.weather.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.db.UserCityDB;
import com.pelnotor.sunshine.weather.model.user.UserCityInfo;
import com.pelnotor.sunshine.weather.model.user.UserInfo;
import com.pelnotor.sunshine.weather.network.ApiAddress;
import com.pelnotor.sunshine.weather.network.ResponseHandlerListener;
import com.pelnotor.sunshine.weather.network.SimpleRequest;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理用户城市、定位城市以及全部城市列表
 */
public class CityHelper implements UserCenterHelper.OnLoginStateChangeListener {

    /**
     * Per-user flag key: the uid is appended, so uid "0" uses "city_sync_flag0" and each account
     * records its first sync separately.
     */
    private static final String KEY_CITYSYNC_FLAG = "city_sync_flag";
    /**
     * Shared-preference key holding the located city as Gson JSON.
     */
    private static final String KEY_LAST_LOCATION = "locate_city_last";

    /**
     * Catalogue version in use before the last download, kept so getAllCityList can delete that
     * version's file.
     */
    private static final String KEY_CITYLIST_LAST_VERSION = "city_list_last_verison";
    /**
     * Catalogue version in use; when absent, CITY_LIST_VERSION applies, which is read from the
     * bundled asset.
     */
    private static final String KEY_CITYLIST_VERSION = "city_list_verison";
    private static final int CITY_LIST_VERSION = 1; //assets的
    private static final String PREFIX_CITYLIST_FILE = "citylist_v"; //v1文件

    /**
     * Reply text is searched for this exact substring before any JSON parsing, so success is
     * detected only with this exact spacing.
     */
    private static final String KEY_SUCC = "\"ret\":\"succ\"";

    /**
     * Only addCity and isMaxCityCount check this bound.
     */
    public static final int MAX_CITY_COUNT = 9;

    /**
     * Null until getAllCityList first runs, then reused for the life of the singleton.
     */
    private List<City> allCityList; //全部
    private Context mContext;
    /**
     * Order matters: each city's index is sent to the server in the sync data, and addCity inserts
     * new cities at the front.
     */
    private LinkedList<City> userCityList = new LinkedList<>(); //用户城市列表
    private City locationCity;
    /**
     * Time in ms of the last successful sync reply; zero until then, so the first unforced sync
     * always goes ahead.
     */
    private long lastSyncTTL = 0l;  //上次同步时间
    /**
     * Copy-on-write, so a listener can add or remove itself while a notification loop is running.
     */
    private List<OnCityInfoChangeListener> mListenerList = new CopyOnWriteArrayList<>();
    /**
     * Reused by every sync request until a login change disables and drops it.
     */
    private CitySyncRespHandler mCitySyncRespHandler;

    private CityHelper(Context context) {
        mContext = context;
        initUserCityList();
        // Registered for the singleton's lifetime; each login change reloads the list and forces a
        // sync.
        UserCenterHelper.getInstance().addOnLoginStateChangeListener(this);
    }

    private static CityHelper helper;

    /**
     * 同步
     */
    public static synchronized CityHelper getInstance() {
        // Built lazily from the application context; synchronized so concurrent first calls share
        // one instance.
        if (helper == null) {
            helper = new CityHelper(SunshineTinkerApplicationLike.mApp);
        }
        return helper;
    }

    /**
     * 添加用户城市变化监听
     */
    public void addOnCityInfoChangeListener(OnCityInfoChangeListener listener) {
        // Duplicates are ignored, so a listener gets each event once.
        if (!mListenerList.contains(listener))
            mListenerList.add(listener);
    }

    /**
     * 移除用户城市变化监听
     */
    public void removeCityInfoChangeListener(OnCityInfoChangeListener listener) {
        mListenerList.remove(listener);
    }

    private void initUserCityList() {
        // Database rows hold only code and name, so rebuilt cities have isLocate false and empty
        // temperatures.
        List<UserCityInfo> cityDbList = UserCityDB.queryUserCityData();
        // Cleared first because this also runs on login change and must replace the previous
        // user's list.
        userCityList.clear();
        for (UserCityInfo dbInfo : cityDbList) {
            City city = new City();
            city.cid = dbInfo.getCitycode();
            city.cname = dbInfo.getCityname();
            userCityList.add(city);
        }

        String locationStr = SharePreUtil.getString(KEY_LAST_LOCATION);
        if (!TextUtils.isEmpty(locationStr)) {
            // A stored value that fails to parse is ignored, leaving locationCity unchanged (null
            // at startup).
            try {
                locationCity = new Gson().fromJson(locationStr, City.class);
            } catch (Exception e) {
            }
        }
        // Starts weather data with the located city first, followed by the user cities.
        WeatherInfoHelper.getInstance().initWeatherInfo(getWeatherCityList());
    }

    public void syncUserCityInfo(boolean force) {
        // An unforced call within 300000 ms of the last successful reply returns here; for
        // example, a reply at t and a call at t+120000 is skipped.
        if (!force && System.currentTimeMillis() - lastSyncTTL < 300000) return;
        String key = KEY_CITYSYNC_FLAG + UserCenterHelper.getInstance().getUid();
        boolean firstSync = !SharePreUtil.getBoolean(key, false);

        ArrayMap<String, String> params = new ArrayMap<>();
        // Type 0 is sent only when this user has never synced and has no local cities; otherwise
        // type 1 is sent.
        int type = firstSync && userCityList.isEmpty() ? 0 : 1;
        params.put("type", type + "");
        if (locationCity != null) params.put("localcid", locationCity.cid);
        if (!userCityList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < userCityList.size(); i++) {
                // Builds "cid:index" pairs; for example, cities A and B give "A:0,B:1" once the
                // trailing comma is removed.
                sb.append(userCityList.get(i).cid + ":" + i);
                sb.append(",");
            }
            // The list is non-empty here, so there is always a trailing comma to remove.
            sb.deleteCharAt(sb.length() - 1);
            params.put("data", sb.toString());
        }
        // The handler is reused until a login change, and its firstSync ends with the first reply
        // it handles, which also stores the flag.
        if (mCitySyncRespHandler == null) {
            // The first-sync state is captured when the handler is created, not at each call.
            mCitySyncRespHandler = new CitySyncRespHandler(firstSync);
        }

        SimpleRequest.defaultPost(ApiAddress.USER_SYN, params, 1003, mCitySyncRespHandler);
    }

    /**
     * 获取需要获取天气  数据的城市 列表
     */
    public List<City> getWeatherCityList() {
        List<City> weatherList = new ArrayList<>();
        // The located city is added first, so index 0 is the located city whenever one exists; a
        // new list is built on each call.
        if (locationCity != null) weatherList.add(locationCity);
        weatherList.addAll(userCityList);
        return weatherList;
    }

    /**
     * 用户城市列表
     */
    public List<City> getUserCityList() {
        List<City> result = new ArrayList<>();
        // Callers receive a new list and cannot reorder the internal one, but the City objects are
        // shared.
        result.addAll(userCityList);
        return result;
    }

    /**
     * 定位城市
     */
    public City getLocateCity() {
        return locationCity;
    }

    /**
     * 更新定位信息
     */
    public void updateLocateCity(City city) {

        // Stored before the comparison, so preferences always hold the newest location, even when
        // the city is unchanged.
        SharePreUtil.putString(KEY_LAST_LOCATION, (new Gson()).toJson(city));
        // equals compares cid and isLocate, so a new location in the same city counts as
        // unchanged.
        boolean changed = !city.equals(locationCity);
        if (changed) {
            locationCity = city;
        } else {
            //不变情况下，更新 详细一些地址
            locationCity.district = city.district;
            locationCity.street = city.street;
        }
        for (OnCityInfoChangeListener listener : mListenerList)
            if (listener != null) listener.onLocateCityChanged(city, changed);
    }

    /**
     * 更新用户城市列表，列表相同时不处理
     */
    public void updateUserCityList(List<City> cityList) {
        //同样的城市列表
        boolean same = cityList.size() == userCityList.size() && !userCityList.isEmpty();
        if (same) {
            for (int i = 0; i < cityList.size(); i++) {
                City city = cityList.get(i);
                if (!city.equals(userCityList.get(i))) {
                    same = false;
                    break;
                }
                if (i == cityList.size() - 1) {
                    return;
                }
            }
        }
        // Replaces the list wholesale, then rewrites the database table to match before syncing.
        userCityList.clear();
        userCityList.addAll(cityList);

        List<UserCityInfo> dbList = new ArrayList<>();
        for (City city : userCityList) {
            UserCityInfo dbCity = new UserCityInfo();
            dbCity.setCitycode(city.cid);
            dbCity.setCityname(city.cname);
            dbList.add(dbCity);
        }
        UserCityDB.deleteUserCityAllData();
        UserCityDB.insertListUserCity(dbList);
        // The forced sync bypasses the five-minute window.
        syncUserCityInfo(true);
        for (OnCityInfoChangeListener listener : mListenerList)
            if (listener != null) listener.onCityListUpdate(getWeatherCityList());
    }

    public boolean addCity(City city) {
        // contains uses City.equals, so a city with the same cid and isLocate is selected instead
        // of added, and the method still returns true.
        if (userCityList.contains(city)) {
            selectCity(city);
            return true;
        }
        // Returns false only when MAX_CITY_COUNT cities are already stored.
        if (userCityList.size() < MAX_CITY_COUNT) {
            // The new city becomes index 0 in the next sync data.
            userCityList.addFirst(city);
            UserCityInfo dbCity = new UserCityInfo();
            dbCity.setCitycode(city.cid);
            dbCity.setCityname(city.cname);
            UserCityDB.insertUserCityData(dbCity);
            syncUserCityInfo(true);
            for (OnCityInfoChangeListener listener : mListenerList) {
                if (listener != null) listener.onCityAdd(city);
            }
            return true;
        } else {
            return false;
        }
    }

    public void selectCity(City city) {
        // Only notifies listeners; this class keeps no record of the selection.
        for (OnCityInfoChangeListener listener : mListenerList)
            if (listener != null) listener.onCitySelect(city);
    }

    /**
     * 服务端版本号　大于　本地列表版本号时，下载新的城市列表
     */
    public void checkLocalCityList(final int newVersion) {
        // With nothing stored, the local version is 1, so only a server version of 2 or higher
        // starts a download.
        final int localVersion = SharePreUtil.getInt(KEY_CITYLIST_VERSION, CITY_LIST_VERSION);
        if (newVersion <= localVersion) return;
        ArrayMap<String, String> params = new ArrayMap<>();
        SimpleRequest.defaultGet(ApiAddress.API_CITYALL, params, 1005, new ResponseHandlerListener() {
            @Override
            public void onSuccess(String response, int requestCode) {
                if (!response.contains(KEY_SUCC)) return; //succ表示成功，和 ret 参数一起使用
                try {
                    // The file is named by version, e.g. newVersion 3 gives "citylist_v3" in the
                    // files directory.
                    File file = new File(mContext.getFilesDir(), PREFIX_CITYLIST_FILE + newVersion);
                    // The whole reply text is saved as the catalogue, so the file holds the JSON
                    // whose "data" array getAllCityList parses.
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(response.getBytes());
                    fos.flush();
                    fos.close();

                    // Any write failure skips both keys, so the old catalogue stays in use. The
                    // previous version is recorded so its file is deleted on the next catalogue
                    // read.
                    SharePreUtil.putInt(KEY_CITYLIST_LAST_VERSION, localVersion);
                    SharePreUtil.putInt(KEY_CITYLIST_VERSION, newVersion);
                } catch (Exception e) {
                    //下载失败
                }
            }

            @Override
            public void onSuccessEmpty(int msgCode, String msg, int requestCode) {

            }

            @Override
            public void onFailure(int statusCode, String msg, int requestCode) {

            }

            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onFinish(int requestCode) {

            }
        });
    }

    /**
     * 获取全部json 列表
     */
    public List<City> getAllCityList() {
        // The cached result is returned without rereading, even if a newer version has been
        // downloaded since.
        if (allCityList != null) return allCityList;
        //删除旧版本的城市列表文件
        int lastVersion = SharePreUtil.getInt(KEY_CITYLIST_LAST_VERSION, -1);
        // -1 means no old file is pending deletion. When the file is already gone the key is
        // removed, which ends these checks; the bundled version 1 never has a file here.
        if (lastVersion != -1) {
            File file = new File(mContext.getFilesDir(), PREFIX_CITYLIST_FILE + lastVersion);
            if (file.exists()) {
                file.delete();
            } else {
                SharePreUtil.removeValue(KEY_CITYLIST_LAST_VERSION);
            }
        }

        int version = SharePreUtil.getInt(KEY_CITYLIST_VERSION, CITY_LIST_VERSION);

        InputStream stream = null;
        ByteArrayOutputStream baos = null;
        String json = null;
        try {
            // Version 1 is read from the bundled assets; any other version comes from the
            // downloaded file in the files directory.
            if (version == CITY_LIST_VERSION) {
                stream = mContext.getAssets().open(PREFIX_CITYLIST_FILE + version);
            } else {
                File file = new File(mContext.getFilesDir(), PREFIX_CITYLIST_FILE + version);
                stream = new FileInputStream(file);
            }
            int count;
            // Reads in 32768-byte chunks until read returns -1.
            byte[] buffer = new byte[0x8000];
            baos = new ByteArrayOutputStream();
            while ((count = stream.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            // Decoded with the platform default charset.
            json = new String(baos.toByteArray());
            stream.close();
            baos.close();
        } catch (Exception e) {

        } finally {
            // Closing again in finally covers an exception part-way through reading; closing an
            // already closed stream has no further effect.
            try {
                if (stream != null) stream.close();
            } catch (Exception e) {

            }
            try {
                if (baos != null) baos.close();
            } catch (Exception e) {

            }
        }
        List<City> result = new ArrayList<>();
        // A failed read leaves json null and gives an empty list, which is still cached.
        if (json != null) {
            try {
                // Expects a top-level object with a "data" array; a parse error part-way keeps the
                // cities already read.
                JSONArray arr = new JSONObject(json).getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    City city = new City();
                    // optString returns an empty string for a missing key, so absent fields become
                    // "" rather than null.
                    city.cid = obj.optString("citycode");
                    city.cname = obj.optString("cityname");
                    city.district = obj.optString("distrct");
                    city.province = obj.optString("privince"); //省份
                    result.add(city);
                }
            } catch (Exception e) {
            }
        }
        allCityList = result;
        return result;
    }

    @Override
    public void onLoginStateChange(UserInfo info) {
        // The old handler is disabled, so a reply to a request sent for the previous user is
        // ignored. The next sync builds a new handler with the new user's first-sync state.
        if (mCitySyncRespHandler != null) {
            mCitySyncRespHandler.disable();
            mCitySyncRespHandler = null;
        }
        initUserCityList();
        for (OnCityInfoChangeListener listener : mListenerList)
            if (listener != null) listener.onCityListUpdate(getWeatherCityList());
        syncUserCityInfo(true);
    }

    public boolean isMaxCityCount() {
        // True once MAX_CITY_COUNT cities are stored.
        return userCityList.size() >= MAX_CITY_COUNT;
    }

    /**
     * 用户城市变化监听
     */
    public interface OnCityInfoChangeListener {

        /**
         * Receives the full weather city list after a first sync, and null after later syncs that
         * only refresh temperatures.
         */
        void onCitySyncComplete(List<City> weatherUpdateCitylist);

        //本地　地址　更新后～
        void onLocateCityChanged(City city, boolean changed);

        //选择城市更改了
        void onCitySelect(City city);

        //添加了城市
        void onCityAdd(City city);

        //城市列表更新了～～
        void onCityListUpdate(List<City> cityList);

    }

    /**
     * Processes sync replies and writes the results straight into CityHelper's list, located city
     * and sync time.
     */
    private class CitySyncRespHandler implements ResponseHandlerListener {
        /**
         * volatile, so a disable made on one thread is seen by the thread delivering replies.
         */
        volatile boolean enable = true;
        /**
         * True only until the first successful reply this handler processes.
         */
        boolean firstSync;

        public CitySyncRespHandler(boolean first) {
            firstSync = first;
        }

        public void disable() {
            enable = false;
        }

        @Override
        public void onSuccess(String response, int requestCode) {
            if (!enable) return;
            // A non-success reply leaves the flag, firstSync and lastSyncTTL untouched, so the
            // next sync still counts as first.
            if (!response.contains(KEY_SUCC)) return;
            // The flag is stored before parsing, so even a reply without city data ends first-sync
            // status for this user.
            SharePreUtil.putBoolean(KEY_CITYSYNC_FLAG + UserCenterHelper.getInstance().getUid(), true);
            boolean first = firstSync;
            firstSync = false;
            // Starts the five-minute window checked by unforced syncs.
            lastSyncTTL = System.currentTimeMillis();
            try {
                JSONObject data = new JSONObject(response).optJSONObject("data");
                if (data == null) return;
                JSONArray arr = data.optJSONArray("cityList");
                if (arr == null) return;
                List<City> tempList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    City city = new City();
                    city.cid = obj.optString("citycode");
                    city.cname = obj.optString("cityname");
                    city.temperature = obj.optString("temp");
                    city.temperatureType = obj.optString("wpcode");
                    // Entries without a code or a name are dropped.
                    if (!TextUtils.isEmpty(city.cid) && !TextUtils.isEmpty(city.cname)) {
                        tempList.add(city);
                    }
                }
                // The server list seeds local cities only on a first sync while the local list is
                // still empty.
                if (first && userCityList.isEmpty()) {
                    userCityList.addAll(tempList);
                    List<UserCityInfo> cityDbList = new ArrayList<>();
                    for (City city : userCityList) {
                        UserCityInfo dbCity = new UserCityInfo();
                        dbCity.setCitycode(city.cid);
                        dbCity.setCityname(city.cname);
                        cityDbList.add(dbCity);
                    }
                    // Rows are inserted without clearing the table; the in-memory list was empty
                    // before the seed.
                    UserCityDB.insertListUserCity(cityDbList);
                } else {
                    for (City city : tempList) {
                        // Matching is by cid alone, so a located city and a user city with the
                        // same code both take the temperature.
                        if (locationCity != null && city.cid.equals(locationCity.cid)) {
                            locationCity.temperature = city.temperature;
                            locationCity.temperatureType = city.temperatureType;
                        }
                        for (City userCity : userCityList) {
                            if (city.cid.equals(userCity.cid)) {
                                userCity.temperature = city.temperature;
                                userCity.temperatureType = city.temperatureType;
                            }
                        }
                    }
                }
                for (OnCityInfoChangeListener listener : mListenerList) {
                    if (listener != null)
                        listener.onCitySyncComplete(first ? getWeatherCityList() : null);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onSuccessEmpty(int msgCode, String msg, int requestCode) {

        }

        @Override
        public void onFailure(int statusCode, String msg, int requestCode) {

        }

        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onFinish(int requestCode) {

        }
    }
}
