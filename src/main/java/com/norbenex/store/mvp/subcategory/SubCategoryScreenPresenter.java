/*
 * Sends the subcategory request through Retrofit and passes the result to the View. The call runs
 * on the io scheduler and results come back on the Android main thread, so the View methods may
 * touch the UI. Each call to getSubcategoryList starts a new request.
 */
package com.norbenex.store.mvp.subcategory;

import com.norbenex.store.model.subcategory.SubCategoryMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubCategoryScreenPresenter implements SubCategoryScreen.Presenter {

    public Retrofit retrofit;
    SubCategoryScreen.View mView;

    @Inject
    public SubCategoryScreenPresenter(Retrofit retrofit, SubCategoryScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void getSubcategoryList(String categroyId, String lng_id) {
        // A new service proxy is created on every call. After a successful response the view gets
        // showResponse; a network or parse failure goes to onError instead.
        retrofit.create(ProductScreenService.class).getSubcategory(categroyId, lng_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Observer<SubCategoryMainModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the throwable's message reaches the view, and getMessage may return null.
                mView.showError(e.getMessage());

            }

            @Override
            public void onNext(SubCategoryMainModel subCategoryMainModel) {

                mView.showResponse(subCategoryMainModel);

            }
        });
    }

    /**
     * Retrofit service for the subcategory endpoint. The form field names are sent exactly as
     * written, so renaming a parameter here changes the request the server receives.
     */
    public interface ProductScreenService {

        @FormUrlEncoded
        @POST("api/subcategroy")
        Observable<SubCategoryMainModel> getSubcategory(@Field("categroy_id") String categroy_id, @Field("lng_id") String lng_id);
    }
}
