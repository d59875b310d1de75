package com.taldario.lock.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A city weather can be requested for. id is the key it is stored under; cityId is the weather
 * service's id for it.
 */
public class CityInfo {
    public String id;
    public String cityId;
    public String cityName;
    public String country;
    public String region;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("cityId", cityId);
        json.put("cityName", cityName);
        json.put("country", country);
        json.put("region", region);
        return json;
    }

    public static CityInfo fromJson(JSONObject json) {
        CityInfo city = new CityInfo();
        city.id = json.optString("id", null);
        city.cityId = json.optString("cityId", null);
        city.cityName = json.optString("cityName", null);
        city.country = json.optString("country", null);
        city.region = json.optString("region", null);
        return city;
    }
}
