/*
 * Parses the ad slot configuration from an asset JSON file into a static map from slot id to that
 * slot's ordered codes. init parses the file once, and the lookups read the map and index into a
 * slot's list. init must therefore run before any lookup, which is why DaNativeLoad, DaSplashLoad
 * and DaVideoLoad call it first.
 */
package com.pelnotor.icecream;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 广告配置：每个广告位（slot id）按顺序排列的广告代码，每个代码带类型和刷新秒数。
 * Read once from the app's assets/da_config.json, shaped
 * {"1013":[{"code":"945013001","type":"gift","refresh":0}, …], …}.
 */
public class DaUtils {
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_INFORMATION = "information";
    public static final String TYPE_PCNP = "pcnp";
    public static final String TYPE_TABLE_SCREEN = "table_screen";

    private static final String CONFIG_FILE = "da_config.json";

    /**
     * Null until init succeeds. It is assigned only after the whole file has parsed, so a failed
     * init leaves it null and the next call retries.
     */
    private static Map<Integer, List<AdCode>> sSlots;

    public static class AdCode {
        final String code;
        final String type;
        /**
         * Seconds between refreshes; 0 or less turns refreshing off.
         */
        final int refresh;

        AdCode(String code, String type, int refresh) {
            this.code = code;
            this.type = type;
            this.refresh = refresh;
        }
    }

    /**
     * Loads the configuration on first use.
     */
    public static void init(Context context) {
        // Later calls return at once, even when given another context, and the first parse is kept
        // from then on.
        if (sSlots != null) {
            return;
        }
        Map<Integer, List<AdCode>> slots = new HashMap<>();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file makes next() throw NoSuchElementException.
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String slot = keys.next();
                JSONArray codes = config.getJSONArray(slot);
                List<AdCode> list = new ArrayList<>();
                for (int i = 0; i < codes.length(); i++) {
                    JSONObject code = codes.getJSONObject(i);
                    // getString throws JSONException when code or type is absent. optInt gives 0
                    // for a missing refresh, which means no refresh.
                    list.add(new AdCode(code.getString("code"), code.getString("type"), code.optInt("refresh")));
                }
                // Integer.valueOf throws NumberFormatException for a non-numeric key: "1013"
                // parses, but "a1" does not.
                slots.put(Integer.valueOf(slot), list);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed file surfaces as an unchecked exception, with the original
            // cause attached.
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
        sSlots = slots;
    }

    /**
     * The slot's codes in order; empty for a slot the configuration does not name.
     */
    public static List<AdCode> getAdCodes(int index) {
        // Throws NullPointerException if init has not run yet, because sSlots is still null.
        List<AdCode> codes = sSlots.get(index);
        return codes == null ? Collections.<AdCode>emptyList() : codes;
    }

    public static String getAdCode(int index, int mIndex) {
        // mIndex must be below the slot's code count; otherwise get throws
        // IndexOutOfBoundsException, including for an unnamed slot whose list is empty.
        return getAdCodes(index).get(mIndex).code;
    }

    public static String getAdType(int index, int mIndex) {
        return getAdCodes(index).get(mIndex).type;
    }

    public static int getRefreshTime(int index, int mIndex) {
        return getAdCodes(index).get(mIndex).refresh;
    }
}
