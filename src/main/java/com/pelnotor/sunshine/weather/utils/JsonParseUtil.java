/*
 * Wraps one shared Gson instance for converting between objects and JSON, and uses org.json to
 * pull a single field out of a response's data object.
 */
package com.pelnotor.sunshine.weather.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonParseUtil {
    private static final Gson gson = new Gson();

    private JsonParseUtil() {

    }

    public static <T> T parseJson(String json,Class<T> clazz){
        return gson.fromJson(json,clazz);
    }

    /**
     * Takes a Type so that generic targets such as lists can be parsed; the Class overload would
     * lose the element type.
     */
    public static <T> T parseJson(String json, Type type){
        return gson.fromJson(json,type);
    }

    public static String obj2Json(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Reads data as a string and parses that text again, which works whether data is a nested
     * object or a string holding JSON. Returns an empty string when the key is absent or JSON
     * null, and also on any exception, such as malformed input or a missing data field.
     */
    public static String getSuccessData(String json,String key){
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
            if(dataObject.isNull(key)){
                return "";
            }
            return dataObject.getString(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
