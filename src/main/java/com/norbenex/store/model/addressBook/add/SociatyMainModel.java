/*
 * Read-only reply holding a status, a message and a list of societies; with no setters, the list
 * is null unless filled from outside.
 */
package com.norbenex.store.model.addressBook.add;

import java.util.List;

public class SociatyMainModel {
    private int status;
    private String msg;
    private List<Society> details;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Society> getDetails() {
        return details;
    }

    /**
     * An id and display name pair, both kept as strings, with no other data.
     */
    public static class Society {
        private String society_id;
        private String society_name;

        public String getSociety_id() {
            return society_id;
        }

        public String getSociety_name() {
            return society_name;
        }
    }
}
