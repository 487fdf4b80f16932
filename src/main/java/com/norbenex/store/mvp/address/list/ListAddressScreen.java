/*
 * Pairs the address-list view's callbacks, one for a loaded result and one for an error message,
 * with the presenter's fetch request.
 */
package com.norbenex.store.mvp.address.list;

import com.norbenex.store.model.addressBook.list.ListAddressMainModel;

public interface ListAddressScreen {
    interface View {
        void showResponse(ListAddressMainModel listAddressMainModel);
        void showError(String msg);
    }
    interface Presenter {
        void getAddress(String id);
    }
}
