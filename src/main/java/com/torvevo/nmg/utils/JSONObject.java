/*
 * Wraps org.json's JSONObject so that reads by key tolerate missing keys and JSON null. The
 * overridden getters return an empty string, zero, false, an empty object or an empty array
 * instead of throwing. Each tolerant getter first checks has or isNullValue, and only then
 * delegates to the org.json getter, which can still throw when the stored value has the wrong
 * type. getJSONObject returns a shallow copy of this class, so the same tolerant getters also work
 * one level down.
 */
package com.torvevo.nmg.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

public class JSONObject extends org.json.JSONObject {

    public JSONObject() throws JSONException {
        super();
    }

    public JSONObject(JSONTokener x) throws JSONException {
        super(x);
    }

    public JSONObject(Map<?, ?> map) throws JSONException {
        super(map);
    }

    public JSONObject(JSONObject jo, String[] names) throws JSONException {
        super(jo, names);
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     *
     * 描述：判断json对象中字段JSONObject.NULL
     * @param key,String类型，参数1是json对象的key
     * @return boolean，参数true表示为null，及JSONObject.NULL；false表示为非null
     */
    public boolean isNullValue(String key) {
        try {
            // org.json's isNull is true both for an absent key and for JSONObject.NULL, so a
            // missing key also counts as null here; any JSONException is logged and reported as
            // null.
            return this.isNull(key) || this.get(key) == JSONObject.NULL;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getString(String key) throws JSONException {
        if (this.has(key)) {
            return isNullValue(key) ? "" : super.getString(key);
        }
        return "";
    }


    /**
     * 描述：字段不存在或为null时返回null
     */
    public String getStringHuodong(String key) throws JSONException {
        if (this.has(key)) {
            // Same checks as getString, but absent or JSON-null fields yield null instead of "",
            // so callers can tell a blank value from no value.
            return isNullValue(key) ? null : super.getString(key);
        }
        return null;
    }

    public int getInt(String key, int defaultvalue) throws JSONException {
        if (this.has(key)) {
            // Only absent or JSON-null keys fall back to defaultvalue; a present value that cannot
            // be read as an int still throws JSONException from super.
            return isNullValue(key) ? defaultvalue : super.getInt(key);
        }
        return defaultvalue;
    }


    /**
     *
     * 描述：如果json中没这个字段或为null，返回0
     */
    @Override
    public int getInt(String key) throws JSONException {
        if (this.has(key)) {
            return isNullValue(key) ? 0 : super.getInt(key);
        }
        return 0;
    }

    public int getInt2(String key) throws JSONException {
        // Skips the tolerant checks, so a missing or null key throws JSONException from org.json.
        return super.getInt(key);
    }

    @Override
    public boolean getBoolean(String key) throws JSONException {
        if (this.has(key)) {
            return isNullValue(key) ? false : super.getBoolean(key);
        } else {
            return false;
        }
    }

    public boolean getBoolean(String key, boolean defaultvalue) {
        try {
            // Unlike getBoolean(String), this goes straight to super, so any failure (missing key,
            // null or a non-boolean value) is logged and mapped to defaultvalue.
            return super.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultvalue;
        }
    }

    @Override
    public double getDouble(String key) throws JSONException {
        if (this.has(key)) {
            return isNullValue(key) ? 0.0 : super.getDouble(key);
        } else {
            return 0.0;
        }
    }

    @Override
    public long getLong(String key) throws JSONException {
        if (this.has(key)) {
            return isNullValue(key) ? 0 : super.getLong(key);
        }
        return 0;
    }

    @Override
    public JSONObject getJSONObject(String key) throws JSONException {
        // A missing or null key yields a new empty object; otherwise the nested object is
        // shallow-copied into this class, so its values stay shared with the source.
        return isNullValue(key) ? new JSONObject() : copy(super.getJSONObject(key));
    }

    @Override
    public com.torvevo.nmg.utils.JSONArray getJSONArray(String key) throws JSONException {
        if (isNullValue(key)) {
            return new com.torvevo.nmg.utils.JSONArray();
        } else {
            com.torvevo.nmg.utils.JSONArray copy = new com.torvevo.nmg.utils.JSONArray();
            org.json.JSONArray source = super.getJSONArray(key);
            for (int i = 0; i < source.length(); i++) {
                // source.get returns Object, so overload resolution picks copy(Object) and each
                // element is stored as it is, not rewrapped.
                copy.put(i, new JSONObject().copy(source.get(i)));
            }
            return copy;
        }
    }

    public JSONObject copy(org.json.JSONObject object) throws JSONException {
        // names() is null for an object with no keys, which is why the loop is guarded; the result
        // is then an empty object.
        org.json.JSONArray jsonArray = object.names();
        JSONObject copyJsonObject = new JSONObject();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Values are put by reference, so nested objects and arrays are shared between the
                // source and the copy.
                copyJsonObject.put(jsonArray.getString(i), object.get(jsonArray.getString(i)));
            }
        }
        return copyJsonObject;
    }

    public Object copy(Object object) throws JSONException {
        // Returns its argument unchanged; getJSONArray reaches this overload for elements typed as
        // Object.
        return object;
    }
}
