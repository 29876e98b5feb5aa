package com.torvevo.nmg.utils;

import org.json.JSONException;

/**
 * 与 utils.JSONObject 配套：取出的对象为本包的宽松 JSONObject
 */
public class JSONArray extends org.json.JSONArray {

    public JSONArray() {
        super();
    }

    public JSONArray(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSONObject getJSONObject(int index) throws JSONException {
        return new JSONObject().copy(super.getJSONObject(index));
    }

    @Override
    public JSONObject optJSONObject(int index) {
        org.json.JSONObject object = super.optJSONObject(index);
        try {
            return object == null ? null : new JSONObject().copy(object);
        } catch (JSONException e) {
            return null;
        }
    }
}
