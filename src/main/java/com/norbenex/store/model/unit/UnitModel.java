/*
 * A unit option paired with its price, both kept as strings.
 */
package com.norbenex.store.model.unit;

public class UnitModel {
    private String unit_option;
    private String unit_price;

    public String getUnit_option() {
        return unit_option;
    }

    public String getUnit_price() {
        return unit_price;
    }
}
