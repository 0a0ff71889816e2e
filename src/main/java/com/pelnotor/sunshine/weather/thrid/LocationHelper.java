/*
 * Turns one device location into a City from the app's full city list. requestLocation picks a
 * provider and registers a Fix, which finishes on whichever comes first: the fix itself, a 15 s
 * timeout that falls back to the last known location, or an immediate run when no provider is
 * available. Fix then cancels both the timer and the updates, reads the city list on the main
 * thread, and geocodes and matches on a new thread before posting the city or an error back to the
 * main looper. startLocationBackGround uses this to refresh the stored located city when the
 * service and the permission allow it.
 */
package com.pelnotor.sunshine.weather.thrid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：系统定位服务给出经纬度，Geocoder 反查地址，再在全部城市列表中找到所在城市。
 * 回调都在主线程。
 */
public class LocationHelper {

    /**
     * A fix that has not come within 15 s falls back to the provider's last known location.
     */
    private static final long LOCATION_TIMEOUT = 15000;

    /**
     * Called on the main thread: onLocationChanged receives a City with isLocate set, and
     * onLocationError fires when there was no location, the geocoder failed or returned nothing,
     * or no city matched.
     */
    public interface LocationListener {
        void onLocationChanged(City city);

        void onLocationError();
    }

    /**
     * 定位服务是否开启（网络或 GPS）
     */
    public static boolean checkProvider(Context context) {
        // Checks only whether a provider is switched on; the permission is checked separately by
        // checkPermission.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否有定位权限（精确或粗略）
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One fix from the best enabled provider for the given Criteria accuracy (1 fine, 2 coarse).
     * Callers check the provider and the permission first.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(Context context, LocationListener listener, int accuracy) {
        // Fix stores this application context rather than the caller's context.
        Context app = context.getApplicationContext();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(accuracy);
        // Passing true limits the choice to enabled providers; null means none fits, and that case
        // is handled just below.
        String provider = lm.getBestProvider(criteria, true);
        Fix fix = new Fix(app, lm, provider, listener);
        // Without a provider nothing is registered; the posted Fix runs on the next main-loop
        // turn, finds provider null, calls finish(null) and ends in onLocationError.
        if (provider == null) {
            fix.handler.post(fix);
            return;
        }
        // The update is delivered on the main looper, the same thread as the timeout, so finish
        // runs for only one of the two because it cancels the other first.
        lm.requestSingleUpdate(provider, fix, Looper.getMainLooper());
        // If no fix arrives within 15 s, run() uses getLastKnownLocation, which may be null and
        // then also ends in onLocationError.
        fix.handler.postDelayed(fix, LOCATION_TIMEOUT);
    }

    /**
     * 后台更新定位城市：没有定位服务或权限时不做处理
     */
    public static void startLocationBackGround() {
        Context app = SunshineTinkerApplicationLike.mApp;
        // Returns without a callback if either check fails, so this method never prompts for the
        // service or the permission.
        if (!checkProvider(app) || !checkPermission(app)) return;
        requestLocation(app, new LocationListener() {
            @Override
            public void onLocationChanged(City city) {
                CityHelper.getInstance().updateLocateCity(city);
            }

            // Errors are ignored, so the stored located city changes only on success.
            @Override
            public void onLocationError() {
            }
        }, Criteria.ACCURACY_COARSE);
    }

    /**
     * The city whose name starts the sub-locality within the locality's district, else the first
     * city whose name starts the locality.
     */
    private static City findCity(Context app, Location location, List<City> cities) throws IOException {
        // Geocoder lookups block on I/O, which is why finish calls this on a worker thread; only
        // the first address is used.
        List<Address> addresses = new Geocoder(app, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) return null;
        Address address = addresses.get(0);
        // An empty locality falls back to the admin area.
        String locality = TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
        String subLocality = address.getSubLocality();
        City match = null;
        for (City city : cities) {
            // An exact match wins at once; otherwise the first city whose name starts the locality
            // is kept as a fallback while the loop goes on. Example: with locality "Beijing Shi"
            // and sub-locality "Haidian Qu", a city "Haidian" with district "Beijing" is returned
            // at once, while a city "Beijing" seen earlier is only the fallback.
            if (startsWith(subLocality, city.cname) && startsWith(locality, city.district)) {
                match = city;
                break;
            }
            // The match == null test keeps the first locality match rather than the last one.
            if (match == null && startsWith(locality, city.cname)) match = city;
        }
        if (match == null) return null;
        // A new City is built, so the entry in the shared list is left unchanged; it takes the
        // matched id, name and province, and takes its district and street from the address.
        City city = new City();
        city.isLocate = true;
        city.cid = match.cid;
        city.cname = match.cname;
        city.province = match.province;
        city.district = TextUtils.isEmpty(subLocality) ? locality : subLocality;
        // A missing street becomes an empty string.
        city.street = address.getThoroughfare() == null ? "" : address.getThoroughfare();
        return city;
    }

    private static boolean startsWith(String text, String prefix) {
        // A null or empty text or prefix never matches, so a missing sub-locality or district
        // cannot produce an exact match.
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(prefix) && text.startsWith(prefix);
    }

    /**
     * Receives the fix, or runs on the timeout (or at once without a provider); geocodes off the
     * main thread and answers on it.
     */
    private static class Fix implements android.location.LocationListener, Runnable {
        /**
         * Main-looper handler shared by the timeout post and the result post.
         */
        final Handler handler = new Handler(Looper.getMainLooper());
        final Context app;
        final LocationManager lm;
        final String provider;
        final LocationListener listener;

        Fix(Context app, LocationManager lm, String provider, LocationListener listener) {
            this.app = app;
            this.lm = lm;
            this.provider = provider;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            finish(location);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            // On the timeout path this uses the provider's last known location; when no provider
            // was found, it uses null.
            finish(provider == null ? null : lm.getLastKnownLocation(provider));
        }

        private void finish(final Location location) {
            // Both cancellations come first, so whichever of the fix and the timeout would have
            // come second never runs.
            handler.removeCallbacks(this);
            lm.removeUpdates(this);
            // The list is fetched on the main thread; the worker only iterates over it.
            final List<City> cities = CityHelper.getInstance().getAllCityList();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    City found = null;
                    try {
                        // A null location skips geocoding and leads to onLocationError.
                        if (location != null) found = findCity(app, location, cities);
                    } catch (IOException e) {
                        // 地址反查失败
                    }
                    final City city = found;
                    // The result goes back to the main thread through the same handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (city != null) {
                                listener.onLocationChanged(city);
                            } else {
                                listener.onLocationError();
                            }
                        }
                    });
                }
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
