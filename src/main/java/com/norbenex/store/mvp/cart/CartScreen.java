/*
 * Contract for the cart screen. The presenter loads the cart, adds a product variant with a
 * quantity, and deletes a cart entry. The view has one success callback for each request plus a
 * shared error callback.
 */
package com.norbenex.store.mvp.cart;

import com.norbenex.store.model.addtocart.AddToCartResponseModel;
import com.norbenex.store.model.cart.CartDeleteModel;
import com.norbenex.store.model.cart.CartMainModel;

public interface CartScreen {

    interface View {
        void showResponse(CartMainModel cartMainModel);
        void showResponseAddToCart(AddToCartResponseModel addToCartResponseModel);
        void showResponseDeleteCart(CartDeleteModel deleteModel,int pos);
        void showError(String error);
    }

    interface Presenter{

        void getCartList(String user_id,String lng_id);
        void addToCart(String product_id,String user_id,String variant_id,String quantity);
        void delete(String cart_id,int pos);
    }
}
