/*
 * Response wrapper holding a status code and a list of address entries; the fields have no
 * setters, so they are filled only by reflection.
 */
package com.norbenex.store.model.addressBook.list;

import java.util.List;

public class ListAddressMainModel {
    private int status;
    private List<ListAddressDetails> details;

    public int getStatus() {
        return status;
    }

    public List<ListAddressDetails> getDetails() {
        return details;
    }
}
