/*
 * Defines what the product screens can ask for and how results come back. The presenter methods
 * request product lists, slider images, search results, details and cart or wish list changes. The
 * view has one callback per kind of response, plus a single error callback.
 */
package com.norbenex.store.mvp.product;

import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.product.ProductMainModel;
import com.norbenex.store.model.product.slider.ProductSliderMainModel;
import com.norbenex.store.model.wishlist.WishMainModel;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ProductScreen {
    interface View {
        void showResponse(ProductMainModel responseModel);
        /**
         * Takes the same ProductMainModel type as showResponse, so the view knows from which
         * callback fires whether the result is a wish list or a product list.
         */
        void showWishlistResponse(ProductMainModel responseModel);
        void showResponseAddToCart(AddToCartResponseModel responseModel);
        void showResponseAddToWishlist(WishMainModel responseModel);
        void showResponseDeleteWishlist(WishMainModel responseModel);
        void showResponseProductSliderlist(ProductSliderMainModel responseModel);
        /**
         * One error path serves every presenter request and receives only a text message.
         */
        void showError(String error);
    }

    /**
     * All identifiers are passed as strings. qty in addToCart is a quantity passed as text.
     */
    interface Presenter {
        /**
         * Needs both a category and a sub-category id, alongside the user and language ids.
         */
        void getProductList( String user_id,  String lng_id,  String cat_id,  String sub_cat_id);
        void getProductSliderImg( String lng_id);
        void getPopulerProductList( String user_id,  String lng_id);
        void getWishList( String user_id,  String lng_id);
        void getWhatsNewProductList( String user_id,  String lng_id);
        void getSearchProductList( String user_id,  String lng_id,  String search_text);
        void getProductDetails( String user_id,  String lng_id,  String product_id);
        void addToCart( String product_id,  String qty,  String user_id,  String variant_id);
        void addToWishlist( String product_id,  String user_id);
        void deleteWishlist( String product_id,  String user_id);

    }
}
