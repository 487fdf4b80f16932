/*
 * Read-only reply holding a status, a message and a list of cities; with no setters, the list is
 * null unless filled from outside.
 */
package com.norbenex.store.model.addressBook.add;

import java.util.List;

public class CityMainModel {
    private int status;
    private String msg;
    private List<City> details;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<City> getDetails() {
        return details;
    }

    /**
     * An id and display name pair, both kept as strings.
     */
    public static class City {
        private String city_id;
        private String city_name;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
