/*
 * Contract for the wallet screen: the presenter submits an amount with transaction details, and
 * the view gets an AddAmount result or an error text.
 */
package com.norbenex.store.mvp.wallet;

import com.norbenex.store.model.WalletModel.AddAmount;

public interface WalletScreen {
    interface Presenter{
        void addAmount(String userId,String trId,String resourceDetails,String amount,String trType);
    }
    interface View{
        void showResponse(AddAmount addAmount);
        void showError(String error);
    }
}
