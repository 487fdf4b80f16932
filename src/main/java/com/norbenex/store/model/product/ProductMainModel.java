/*
 * Product response with a status code and the ProductResultModel list that every product query in
 * ProductScreenPresenter returns.
 */
package com.norbenex.store.model.product;

import java.util.List;

public class ProductMainModel {
    private int status;
    private List<ProductResultModel> details;

    public int getStatus() {
        return status;
    }

    public List<ProductResultModel> getDetails() {
        return details;
    }
}
