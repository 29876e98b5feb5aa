/*
 * Supplies one province to the area picker. getPickerViewText gives the province name, and
 * getCityList gives its cities. Each CityBean holds a city name and the names of its areas. No
 * field has a setter.
 */
package com.torvevo.nmg.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the area picker (asset province.json: [{name, city:[{name, area:[..]}]}]).
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getPickerViewText() {
        return name;
    }

    /**
     * One city of the province. getArea returns the area names exactly as listed in the JSON.
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
