/*
 * Posts wallet top-ups to the server through Retrofit and reports the outcome to the View. Work
 * runs on the io scheduler and callbacks run on the Android main thread. All five addAmount
 * arguments are sent as form strings unchanged, with no checks here.
 */
package com.norbenex.store.mvp.wallet;

import com.norbenex.store.model.WalletModel.AddAmount;
import com.norbenex.store.model.WalletModel.WalletModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletScreenPresenter implements WalletScreen.Presenter {
    private WalletScreen.View mView;
    public Retrofit retrofit;

    @Inject
    public WalletScreenPresenter(Retrofit retrofit, WalletScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }


    @Override
    public void addAmount(String userId, String trId, String resourceDetails, String amount, String trType) {

        // Each call makes a new service proxy and a new request. The amount travels as a string,
        // so any formatting is up to the caller and the server.
        retrofit.create(ProductScreenService.class).addAmountInWallet(userId, trId, resourceDetails, amount, trType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Observer<AddAmount>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The view receives just the throwable's message, which may be null.
                mView.showError(e.getMessage());

            }

            @Override
            public void onNext(AddAmount addAmount) {

                // The parsed AddAmount goes to the view as is, with no checks of its content here.
                mView.showResponse(addAmount);
            }
        });

    }


    public interface ProductScreenService {

        @FormUrlEncoded
        @POST("api/add_wallet_amount")
        Observable<AddAmount> addAmountInWallet(@Field("user_id") String userId, @Field("tr_id") String tr_id, @Field("resource_details") String resource_details, @Field("amount") String amount, @Field("tr_type") String tr_type);

        @FormUrlEncoded
        @POST("api/get_transaction_details")
        Observable<WalletModel> getWallet(@Field("user_id") String userId);
    }

}
