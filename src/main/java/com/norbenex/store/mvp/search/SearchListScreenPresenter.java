/*
 * Posts a search term and a language id as a form-encoded request to api/SearchListing and passes
 * the result to the view. The call runs on the io scheduler and the callbacks run on the Android
 * main thread. There, onNext calls showResponse and onError calls showError with the exception
 * message.
 */
package com.norbenex.store.mvp.search;

import com.norbenex.store.model.search.SearchMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchListScreenPresenter implements SearchListPostScreen.Presenter {

    public Retrofit retrofit;
    SearchListPostScreen.View mView;

    @Inject
    public SearchListScreenPresenter(Retrofit retrofit, SearchListPostScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void getSearchList(String search,String lngId){

        // Creates a new service proxy per search and keeps no subscription, so an earlier search
        // is not cancelled when a new one starts and each can still reach the view.
        retrofit.create(ProductScreenService.class).getSearchList(search,lngId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<SearchMainModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null exception message is passed to the view unchanged.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(SearchMainModel searchMainModel) {
                        mView.showResponse(searchMainModel);
                    }
                });

    }


    public interface ProductScreenService {
        @FormUrlEncoded
        @POST("api/SearchListing")
        Observable<SearchMainModel> getSearchList(@Field("search")String search,@Field("lng_id")String  lngId);
    }
}
