/*
 * Sends the cart screen's network requests: listing the cart, adding an item and deleting an
 * entry. Each posts form fields through a Retrofit-built ProductScreenService, runs on the io
 * scheduler, and delivers the parsed response or the error message to the view on the Android main
 * thread. All three share one error callback, showError, so it does not say which request failed.
 */
package com.norbenex.store.mvp.cart;

import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.cart.CartDeleteModel;
import com.norbenex.store.model.cart.CartMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CartScreenPresenter implements CartScreen.Presenter{
    /**
     * Its base URL is prefixed to the relative api paths declared in ProductScreenService below.
     */
    public Retrofit retrofit;
    CartScreen.View mView;
    @Inject
    public CartScreenPresenter(Retrofit retrofit, CartScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void getCartList(String user_id, String lngId) {
        // A new service proxy is built for each request. subscribeOn puts the HTTP call on the io
        // pool, and observeOn moves the callbacks to the main thread.
        retrofit.create(ProductScreenService.class).getCartList(user_id,lngId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<CartMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null for an exception thrown without a message.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CartMainModel cartMainModel) {
                        mView.showResponse(cartMainModel);

                    }
                });
    }

    @Override
    public void addToCart(String product_id, String user_id, String variant_id, String quantity) {
        // All four values are sent as strings, quantity included, so a caller passes "2" rather
        // than 2. They are posted as the fields product_id, user_id, variant_id and qty.
        retrofit.create(ProductScreenService.class).addTocart(product_id,user_id,variant_id,quantity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<AddToCartResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddToCartResponseModel addToCartResponseModel) {
                        mView.showResponseAddToCart(addToCartResponseModel);

                    }
                });
    }

    @Override
    public void delete(String cart_id, final int pos) {
        retrofit.create(ProductScreenService.class).deleteCart(cart_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<CartDeleteModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CartDeleteModel cartDeleteModel) {
                        mView.showResponseDeleteCart(cartDeleteModel,pos);

                    }
                });
    }

    /**
     * Each method posts form-encoded fields to a path relative to the Retrofit base URL and
     * returns an Observable of the parsed body.
     */
    public interface ProductScreenService{
        @FormUrlEncoded
        @POST("api/cartview_api")
        Observable<CartMainModel> getCartList(@Field("user_id") String user_id, @Field("lng_id") String lng_id);

        @FormUrlEncoded
        @POST("api/cart_api")
        Observable<AddToCartResponseModel> addTocart(@Field("product_id") String product_id,@Field("user_id") String user_id,@Field("variant_id") String variant_id,@Field("qty") String qty);

        @FormUrlEncoded
        @POST("api/cartdelete_api")
        Observable<CartDeleteModel> deleteCart(@Field("cart_id") String cart_id);
    }
}
