/*
 * Wraps an org.json JSONObject so typed reads fall back instead of throwing. Each getter checks
 * the key, catches JSONException, prints its stack trace and returns a default: empty string,
 * zero, false, an empty array or an empty wrapper. Nested objects come back wrapped again, so
 * lookups can be chained without null checks.
 */
package com.norbenex.store.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    private JSONObject jsonObject;

    public JSONUtils() {
        jsonObject = new JSONObject();
    }

    public JSONUtils(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Malformed text is logged and wraps an empty object, so accessors give their defaults.
     */
    public JSONUtils(String json) {
        try {
            // json must be non-null, because a null string would hit isEmpty and only
            // JSONException is caught.
            if (json.isEmpty()) {
                json = "{}";
            }
            this.jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            this.jsonObject = new JSONObject();
        }
    }

    /**
     * An out-of-range position or non-object element is logged and wraps an empty object, as with
     * malformed text.
     */
    public JSONUtils(JSONArray jsonArray, Integer position) {
        try {
            jsonObject = jsonArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
    }

    public Boolean has(String key) {
        if (jsonObject.has(key)) {
            return true;
        }
        return false;
    }

    public Integer getLength(){
        return jsonObject.length();
    }

    public String getString(String key) {
        try {
            // Unlike the other typed getters, an explicit JSON null also returns the empty string
            // here instead of being read.
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public Double getDouble(String key) {
        try {
            if (jsonObject.has(key)) {
                // org.json converts numeric strings, so "2.5" still gives 2.5. Values that cannot
                // be converted throw and fall back to 0.
                return jsonObject.getDouble(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0d;
    }

    public Boolean getBoolean(String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public Integer getInt(String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public JSONUtils getJSONObject(String key) {
        try {
            if (jsonObject.has(key)) {
                // Both a missing key and a non-object value yield an empty wrapper, so callers can
                // keep chaining getters.
                return new JSONUtils(jsonObject.getJSONObject(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONUtils();
    }

    public JSONArray getJSONArray(String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.getJSONArray(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    public Boolean isNull(String key) {
        // An absent key counts as null, so isNull is true whenever has is false.
        if (jsonObject.has(key)) {
            return jsonObject.isNull(key);
        }
        return true;
    }

    public void put(String key, Object object) {
        try {
            // org.json rejects NaN or infinite numbers with JSONException. The error is only
            // logged, so the caller gets no signal that the key was not stored.
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
         return jsonObject.toString();
    }
}
