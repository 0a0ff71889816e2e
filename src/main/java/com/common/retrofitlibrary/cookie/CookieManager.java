/*
 * An OkHttp CookieJar that stores cookies in a private SharedPreferences file, keyed by request
 * host. A response merges its cookies into that host's stored list and writes the list back. A
 * request reads the same list and keeps only the cookies that are unexpired and match the URL.
 * Both paths go through read and write, which encode the list with Java serialization and Base64.
 * Both public methods are synchronized, so concurrent calls on one instance never interleave a
 * read-modify-write.
 */
package com.common.retrofitlibrary.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化的Cookie管理：按域名保存在SharedPreferences中，应用重启后仍然有效
 */
public class CookieManager implements CookieJar {

    private static final String COOKIE_PREFS = "retrofit_cookies";

    private final SharedPreferences mPrefs;

    public CookieManager(Context context) {
        mPrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A new cookie replaces the stored one with the same name, domain and path; an expired one
     * only removes it.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // The key is url.host(), not cookie.domain(), so a cookie for a parent domain is stored
        // separately under each host that set it.
        List<Cookie> stored = read(url.host());
        for (Cookie cookie : cookies) {
            // Walks backwards so that remove(i) does not shift entries that have not been checked
            // yet.
            for (int i = stored.size() - 1; i >= 0; i--) {
                Cookie old = stored.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    stored.remove(i);
                }
            }
            // A cookie sent without an expiry carries OkHttp's far-future expiresAt, so it passes
            // this test and is persisted as well.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                stored.add(cookie);
            }
        }
        write(url.host(), stored);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : read(url.host())) {
            // Expired entries are filtered out here but not deleted from storage. cookie.matches
            // compares the domain, path and secure flag against the URL.
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Each host's cookies are kept as one Base64 string of serialized SerializableCookie objects.
     * Unreadable data counts as no cookies.
     */
    private List<Cookie> read(String host) {
        List<Cookie> cookies = new ArrayList<>();
        String saved = mPrefs.getString(host, null);
        if (saved != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
                // The leading count says how many objects follow. Truncated or mismatched data
                // throws and ends up in the catch.
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    cookies.add(((SerializableCookie) in.readObject()).getCookie());
                }
                in.close();
            } catch (Exception e) {
                // Clearing discards any cookies read before the failure, so a partly corrupt entry
                // yields an empty list rather than a partial one.
                cookies.clear();
            }
        }
        return cookies;
    }

    private void write(String host, List<Cookie> cookies) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The count is written first, matching the order that read expects.
            out.writeInt(cookies.size());
            for (Cookie cookie : cookies) {
                out.writeObject(new SerializableCookie(cookie));
            }
            out.close();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next read sees the new value immediately.
            mPrefs.edit().putString(host, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                    .apply();
        } catch (Exception e) {
            // a cookie that cannot be stored is dropped
        }
    }
}
