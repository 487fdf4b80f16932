/*
 * Sends checkout-screen requests to the store's form-encoded POST endpoints and reports the
 * results to the injected view. Each presenter method builds a service from the shared Retrofit
 * client, runs the request on the io scheduler and delivers callbacks on the Android main thread,
 * so the view can update widgets directly. A failure from any of the four calls reaches the view
 * as showError with the throwable's message. Promo code, slot and delivery-date replies go to
 * their matching show method. The presenter keeps no per-request state, so its methods can be
 * called in any order.
 */
package com.norbenex.store.mvp.checkout;

import com.norbenex.store.MyApplication;
import com.norbenex.store.model.checkout.CheckoutModel;
import com.norbenex.store.model.checkout.PromoCodeMainModel;
import com.norbenex.store.model.checkout.UpdateWalletModel;
import com.norbenex.store.model.checkout.WalletNewModel;
import com.norbenex.store.model.slote.DeliveryDateResponse;
import com.norbenex.store.model.slote.SloteMainResponseModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckoutScreenPresenter implements CheckoutScreen.Presenter {
    /**
     * Shared client from NetComponent; every request method creates its service proxy from it, so
     * base URL, converters and call adapter all come from there.
     */
    public Retrofit retrofit;
    /**
     * Receives replies and error messages; the Observer callbacks that use it always run on the
     * main thread.
     */
    CheckoutScreen.View mView;


    @Inject
    public CheckoutScreenPresenter(Retrofit retrofit, CheckoutScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    public interface ProductScreenService {

        /**
         * Eighteen fields bound by position. Presenter.checkout must pass arguments in exactly
         * this order, which differs from its own parameter list: lng_id sits between sub_total and
         * coupon_id.
         */
        @FormUrlEncoded
        @POST("api/orders_api")
        rx.Observable<CheckoutModel> checkout(@Field("order_status") String order_status,
                                              @Field("pyment_method") String pyment_method,
                                              @Field("user_id") String user_id,
                                              @Field("address_id") String address_id,
                                              @Field("delivery_date") String delivery_date,
                                              @Field("state") String state,
                                              @Field("country") String country,
                                              @Field("total_price") String total_price,
                                              @Field("delivery_option") String delivery_option,
                                              @Field("delivery_price") String delivery_price,
                                              @Field("sub_total") String sub_total,
                                              @Field("lng_id") String lng_id,
                                              @Field("coupon_id") String coupon_id,
                                              @Field("transaction_id") String transaction_id,
                                              @Field("coupon_discount") String coupon_discount,
                                              @Field("latitude") String latitude,
                                              @Field("longitude") String longitude,
                                              @Field("society") String society);

        /**
         * Applies a coupon code to a total amount for a user and mart; the reply is parsed into
         * PromoCodeMainModel.
         */
        @FormUrlEncoded
        @POST("api/ApplyCouponNew")
        rx.Observable<PromoCodeMainModel> promocode(@Field("coupon_code") String coupon_code,
                                                    @Field("total_amount") String total_amount,
                                                    @Field("user_id") String user_id,
                                                    @Field("mart") String mart);

        /**
         * Asks for the slots of a single delivery date, sent under the key delivery_date.
         */
        @FormUrlEncoded
        @POST("api/SlotDateTime")
        rx.Observable<SloteMainResponseModel> getSlote(@Field("delivery_date") String d_date);

        @FormUrlEncoded
        @POST("api/get_wallet_amount")
        rx.Observable<WalletNewModel> getWalletNewAmount(@Field("user_id") String user_id);

        /**
         * Five string fields. tr_type and resource_details go to the server as given, with no
         * checks here.
         */
        @FormUrlEncoded
        @POST("api/update_wallet")
        rx.Observable<UpdateWalletModel> updateWallet(@Field("amount") String amount,
                                                      @Field("user_id") String user_id,
                                                      @Field("order_id") String order_id,
                                                      @Field("tr_type") String tr_type,
                                                      @Field("resource_details") String resource_details);

        /**
         * Its reply is parsed into PromoCodeMainModel, the same type promocode uses.
         */
        @FormUrlEncoded
        @POST("api/create_transaction")
        rx.Observable<PromoCodeMainModel> createTransaction(@Field("tr_amount") String tr_amount,
                                                              @Field("user_id") String user_id,
                                                              @Field("tr_id") String tr_id,
                                                              @Field("tr_type") String tr_type,
                                                              @Field("tr_resource") String tr_resource,
                                                              @Field("status") String status);

        /**
         * Looks up the delivery dates offered to one user.
         */
        @FormUrlEncoded
        @POST("api/Delivery_slot_date")
        rx.Observable<DeliveryDateResponse> getDateSlote(@Field("user_id") String user_id);

    }

    /**
     * Reads the language id, builds the order request from the caller's values and subscribes to
     * it. Errors reach the view through showError.
     */
    @Override
    public void checkout(String order_status, String pyment_method, String user_id, String address_id,
                         String delivery_date, String pay_status, String state, String country,
                         String total_price, String delivery_option, String delivery_price, String sub_total,
                         String coupon_id, String transaction_id, String coupon_discount
            , String latitude, String longitude, String society) {

        // Language id stored under the key lngId. When nothing is stored under that key it falls
        // back to en, so the order always carries a language.
        String lng_id = MyApplication.getmInstance().getSharedPreferences().getString("lngId", "en");

        // pay_status is not sent to the server
        rx.Observable<CheckoutModel> checkoutCall = retrofit.create(ProductScreenService.class)
                .checkout(order_status, pyment_method, user_id, address_id, delivery_date, state, country,
                        total_price, delivery_option, delivery_price, sub_total, lng_id, coupon_id,
                        transaction_id, coupon_discount, latitude, longitude, society);

        // subscribeOn runs the HTTP call on the io pool, and observeOn moves callbacks to the main
        // thread for the view. unsubscribeOn keeps the teardown of the request off the main
        // thread.
        checkoutCall.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new rx.Observer<CheckoutModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With the RxJava call adapter, a non-2xx HTTP status arrives here as an
                        // HttpException rather than as a model. getMessage can be null, and that
                        // null is passed on to the view unchanged.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CheckoutModel checkoutModel) {
                    }
                });
    }

    /**
     * Posts the coupon request and hands each parsed reply to showResponsePromocode. Whether the
     * coupon was accepted is read from the model by the view; only transport, HTTP-status or parse
     * failures take the error path.
     */
    @Override
    public void promocode(String coupon_code, String total_amount, String user_id, String mart) {

        rx.Observable<PromoCodeMainModel> promoCodeCall = retrofit.create(ProductScreenService.class)
                .promocode(coupon_code, total_amount, user_id, mart);

        promoCodeCall.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new rx.Observer<PromoCodeMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error path as checkout: the message, which may be null, goes to
                        // showError on the main thread.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PromoCodeMainModel promoCodeScreenModel) {
                        // Runs on the main thread because of observeOn, so the view may touch UI
                        // directly.
                        mView.showResponsePromocode(promoCodeScreenModel);
                    }
                });
    }

    /**
     * Requests the slots for d_date. The string is sent unchanged, so its format must match what
     * the server expects.
     */
    @Override
    public void getSlote(String d_date) {

        rx.Observable<SloteMainResponseModel> sloteCall = retrofit.create(ProductScreenService.class)
                .getSlote(d_date);

        sloteCall.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new rx.Observer<SloteMainResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed slot lookup shows only the error; showResponseSlote is not
                        // called for that request.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(SloteMainResponseModel sloteResponseModel) {
                        // Receives the single parsed slot response; a successful call emits one
                        // value and then completes.
                        mView.showResponseSlote(sloteResponseModel);
                    }
                });
    }

    /**
     * Fetches the delivery dates for a user; a failure reaches the view through showError.
     */
    @Override
    public void getDateSlote(String user_id) {

        // Builds a new service proxy on each call, as the other methods do.
        rx.Observable<DeliveryDateResponse> dateSloteCall = retrofit.create(CheckoutScreenPresenter.ProductScreenService.class)
                .getDateSlote(user_id);

        // Same threading as the other calls: the network work runs on io and the callbacks run on
        // the main thread.
        dateSloteCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<DeliveryDateResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(DeliveryDateResponse deliveryDateResponse) {

                        // Hands the parsed dates to the view on the main thread.
                        mView.showResponseDateSlote(deliveryDateResponse);
                    }
                });
    }


}
