/*
 * Loads a user's saved addresses. getAddress posts the user id and the stored language id to
 * api/addressview_api through Retrofit and runs the request off the main thread. It then passes
 * the parsed ListAddressMainModel, or the error message, back to the view on the main thread.
 */
package com.norbenex.store.mvp.address.list;

import com.norbenex.store.MyApplication;
import com.norbenex.store.model.addressBook.list.ListAddressMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListAddressScreenPresenter implements ListAddressScreen.Presenter{
    public Retrofit retrofit;
    ListAddressScreen.View mView;
    @Inject
    public ListAddressScreenPresenter( Retrofit retrofit, ListAddressScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void getAddress(String user_id) {
        // The language comes from the "lngId" preference and defaults to "en" when none is stored.
        String lng_id = MyApplication.getmInstance().getSharedPreferences().getString("lngId","en");
        // The call runs on the io scheduler, and observeOn moves onNext and onError to the Android
        // main thread so the view can touch its widgets. A new service proxy is created on each
        // call.
        retrofit.create(ProductScreenService.class).listAddress(user_id,lng_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ListAddressMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message can be null when the throwable carries none.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ListAddressMainModel listAddressMainModel) {
                        mView.showResponse(listAddressMainModel);

                    }
                });

    }

    public interface ProductScreenService{
        @FormUrlEncoded
        @POST("api/addressview_api")
        Observable<ListAddressMainModel> listAddress(@Field("user_id")String user_id, @Field("lng_id")String lng_id);
    }
}
