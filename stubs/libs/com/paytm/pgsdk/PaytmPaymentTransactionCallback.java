// Stand-in for the Paytm All-in-One SDK (com.paytm.pgsdk), which no registry serves.
// Written from the app's calls only.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    void onTransactionResponse(Bundle bundle);

    void networkNotAvailable();

    void onErrorProceed(String errorMessage);

    void clientAuthenticationFailed(String errorMessage);

    void someUIErrorOccurred(String errorMessage);

    void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String errorMessage, Bundle bundle);
}
