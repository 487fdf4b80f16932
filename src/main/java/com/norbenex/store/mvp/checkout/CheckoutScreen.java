package com.norbenex.store.mvp.checkout;

import com.norbenex.store.model.checkout.PromoCodeMainModel;
import com.norbenex.store.model.slote.DeliveryDateResponse;
import com.norbenex.store.model.slote.SloteMainResponseModel;

/**
 * Contract between PaymentFragment and CheckoutScreenPresenter.
 */
public interface CheckoutScreen {
    interface View {
        void showResponsePromocode(PromoCodeMainModel responseModel);
        void showResponseSlote(SloteMainResponseModel responseModel);
        void showResponseDateSlote(DeliveryDateResponse responseModel);
        void showError(String error);
    }

    interface Presenter {
        /**
         * Eighteen positional strings in this fixed order. A swapped pair still compiles, so
         * callers must match the names. Coordinates and amounts are strings too.
         */
        void checkout(String order_status, String pyment_method, String user_id, String address_id,
                      String delivery_date, String pay_status, String state, String country,
                      String total_price, String delivery_option, String delivery_price, String sub_total,
                      String coupon_id, String transaction_id, String coupon_discount,
                      String latitude, String longitude, String society);
        void promocode(String coupon_code, String total_amount, String user_id, String mart);
        void getSlote(String d_date);
        void getDateSlote(String user_id);
    }
}
