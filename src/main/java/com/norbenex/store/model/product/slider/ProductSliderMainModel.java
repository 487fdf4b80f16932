package com.norbenex.store.model.product.slider;

/**
 * Has no fields, so Gson drops every key of the reply.
 */
public class ProductSliderMainModel {
}
