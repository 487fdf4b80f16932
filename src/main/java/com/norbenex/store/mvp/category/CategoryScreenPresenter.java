/*
 * Presenter that fetches category data for a language and forwards the outcome to the injected
 * view. getProductList builds the Retrofit service and posts the language id as a form field. It
 * runs the request off the main thread, then hands each parsed CategoryMainModel to showResponse,
 * or the error's message to showError.
 */
package com.norbenex.store.mvp.category;

import com.norbenex.store.model.category.CategoryMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryScreenPresenter implements CategoryScreen.Presenter
{

    CategoryScreen.View mView;
    public Retrofit retrofit;

    @Inject
    public CategoryScreenPresenter(Retrofit retrofit, CategoryScreen.View mView)
    {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    @Override
    public void getProductList(String lngId)
    {
        // A language code of "hi" is sent to the server as "ar"; any other code goes unchanged. A
        // null lngId throws here before any request is made.
        if (lngId.equalsIgnoreCase("hi"))
        {
            lngId = "ar";
        }
        // The request is subscribed on the IO scheduler and observed on the Android main thread,
        // so the view callbacks run where they may update the UI.
        retrofit.create(ProductScreenService.class)
                .getProduct(lngId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<CategoryMainModel>()
                {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Throwable.getMessage can be null, and the view receives that value
                        // unchanged.
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CategoryMainModel data)
                    {
                        mView.showResponse(data);
                    }
                });
    }

    public interface ProductScreenService
    {
        @FormUrlEncoded
        @POST("api/slider_category_api")
        Observable<CategoryMainModel> getProduct(@Field("lng_id") String lngId);
    }
}
