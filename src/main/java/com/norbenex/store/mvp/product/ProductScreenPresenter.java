/*
 * Issues the product screen's form-encoded POST requests through Retrofit and routes each parsed
 * reply to a View callback. Every public method builds its request from the service interface and
 * passes it to the shared subscribe helper, together with a method reference to the right
 * callback. The helper runs the request on the IO scheduler and delivers results on the Android
 * main thread. Five of the six product queries report through showResponse, so the view cannot
 * tell them apart by callback.
 */
package com.norbenex.store.mvp.product;

import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.product.ProductMainModel;
import com.norbenex.store.model.product.slider.ProductSliderMainModel;
import com.norbenex.store.model.wishlist.WishMainModel;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Product, wishlist and add-to-cart requests; each result goes to its own view callback on the
 * main thread, and every failure goes to showError.
 */
public class ProductScreenPresenter implements ProductScreen.Presenter {
    public Retrofit retrofit;
    ProductScreen.View mView;

    @Inject
    public ProductScreenPresenter(Retrofit retrofit, ProductScreen.View mView) {
        this.retrofit = retrofit;
        this.mView = mView;
    }

    /**
     * Builds a fresh service proxy from the annotated interface below on each call.
     */
    private ProductScreenService service() {
        return retrofit.create(ProductScreenService.class);
    }

    /**
     * Generic helper: onNext is the per-request view callback, called on the main thread with the
     * parsed model. Any failure becomes showError with the throwable's message. Completion needs
     * no action because the single reply has already been delivered.
     */
    private <T> void subscribe(Observable<T> observable, final Action1<T> onNext) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(T model) {
                        onNext.call(model);
                    }
                });
    }

    @Override
    public void getProductList(String user_id, String lng_id, String cat_id, String sub_cat_id) {
        // cat_id and sub_cat_id are sent as the categoryID and subCategoryID form fields.
        subscribe(service().getProductList(user_id, lng_id, cat_id, sub_cat_id), mView::showResponse);
    }

    @Override
    public void getProductSliderImg(String lng_id) {
        // The reply parses into ProductSliderMainModel, which declares no fields, so the callback
        // receives an object with no data.
        subscribe(service().getProductSlider(lng_id), mView::showResponseProductSliderlist);
    }

    @Override
    public void getPopulerProductList(String user_id, String lng_id) {
        // Posts to api/toppopular_api with only the user and language ids.
        subscribe(service().getPopulerProductList(user_id, lng_id), mView::showResponse);
    }

    @Override
    public void getWishList(String user_id, String lng_id) {
        subscribe(service().getWishList(user_id, lng_id), mView::showWishlistResponse);
    }

    @Override
    public void getWhatsNewProductList(String user_id, String lng_id) {
        // Uses the same api/product_api endpoint as getProductList but sends no category fields,
        // so only those absent fields set the two requests apart.
        subscribe(service().getWhatsNewProductList(user_id, lng_id), mView::showResponse);
    }

    @Override
    public void getSearchProductList(String user_id, String lng_id, String search_text) {
        // The search text goes out in the search form field.
        subscribe(service().getSearchProductList(user_id, lng_id, search_text), mView::showResponse);
    }

    @Override
    public void getProductDetails(String user_id, String lng_id, String product_id) {
        subscribe(service().getProductDetails(user_id, lng_id, product_id), mView::showResponse);
    }

    /**
     * Arguments in the callers' order (ProductListFragment, WishListFragment); qty is the new
     * absolute quantity of the variant.
     */
    @Override
    public void addToCart(String product_id, String qty, String user_id, String variant_id) {
        // The service takes product_id, user_id, variant_id, qty, so the arguments are reordered
        // here. For example, addToCart("7", "3", "42", "9") posts product_id=7, user_id=42,
        // variant_id=9, qty=3. Passing them straight through would send the quantity as the user
        // id.
        subscribe(service().addTocart(product_id, user_id, variant_id, qty), mView::showResponseAddToCart);
    }

    @Override
    public void addToWishlist(String product_id, String user_id) {
        // The service takes user_id first, so the two ids are swapped on the way in;
        // deleteWishlist does the same.
        subscribe(service().addToWishlist(user_id, product_id), mView::showResponseAddToWishlist);
    }

    @Override
    public void deleteWishlist(String product_id, String user_id) {
        // The reply goes to showResponseDeleteWishlist, separate from the add callback, although
        // both parse to WishMainModel.
        subscribe(service().deleteWishlist(user_id, product_id), mView::showResponseDeleteWishlist);
    }

    public interface ProductScreenService {
        @FormUrlEncoded
        @POST("api/product_api")
        Observable<ProductMainModel> getProductList(@Field("user_id") String user_id, @Field("lng_id") String lng_id, @Field("categoryID") String categoryID, @Field("subCategoryID") String subCategoryID);

        @FormUrlEncoded
        @POST("api/productSlider_api")
        Observable<ProductSliderMainModel> getProductSlider(@Field("lng_id") String lng_id);

        @FormUrlEncoded
        @POST("api/toppopular_api")
        Observable<ProductMainModel> getPopulerProductList(@Field("user_id") String user_id, @Field("lng_id") String lng_id);

        @FormUrlEncoded
        @POST("api/wishlistview_api")
        Observable<ProductMainModel> getWishList(@Field("user_id") String user_id, @Field("lng_id") String lng_id);

        @FormUrlEncoded
        @POST("api/product_api")
        Observable<ProductMainModel> getWhatsNewProductList(@Field("user_id") String user_id, @Field("lng_id") String lng_id);

        @FormUrlEncoded
        @POST("api/search_api")
        Observable<ProductMainModel> getSearchProductList(@Field("user_id") String user_id, @Field("lng_id") String lng_id, @Field("search") String search);

        @FormUrlEncoded
        @POST("api/ProductDetails")
        Observable<ProductMainModel> getProductDetails(@Field("user_id") String user_id, @Field("lng_id") String lng_id, @Field("product_id") String product_id);

        /**
         * The parameter order here is product_id, user_id, variant_id, qty, which differs from the
         * presenter's addToCart signature.
         */
        @FormUrlEncoded
        @POST("api/cart_api")
        Observable<AddToCartResponseModel> addTocart(@Field("product_id") String product_id, @Field("user_id") String user_id, @Field("variant_id") String variant_id, @Field("qty") String qty);

        /**
         * user_id comes before product_id here, the reverse of the presenter's addToWishlist.
         */
        @FormUrlEncoded
        @POST("api/wishlist_api")
        Observable<WishMainModel> addToWishlist(@Field("user_id") String user_id, @Field("product_id") String product_id);

        @FormUrlEncoded
        @POST("api/wishlistdelete_api")
        Observable<WishMainModel> deleteWishlist(@Field("user_id") String user_id, @Field("product_id") String product_id);
    }
}
