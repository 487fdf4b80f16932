// Stand-in for the Paytm All-in-One SDK (com.paytm.pgsdk), which no registry serves.
// Written from the app's calls only.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * No payment page can be reached here, so startTransaction takes no money: it answers the callback
 * on the main thread with a failed transaction (RESPCODE 141, not completed), unless a test has set
 * {@link #testPaid} first; then that one transaction answers success (RESPCODE 01).
 */
public class TransactionManager {

    /** Set only by tests: the next transaction succeeds. Cleared when it starts. */
    public static boolean testPaid;

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /** No payment page is opened, so the URL is not used. */
    public void setShowPaymentUrl(String showPaymentUrl) {
    }

    public void startTransaction(Activity activity, int requestCode) {
        final boolean paid = testPaid;
        testPaid = false;
        final Bundle bundle = new Bundle();
        bundle.putString("ORDERID", order.orderId);
        bundle.putString("MID", order.mid);
        bundle.putString("TXNAMOUNT", order.amount);
        bundle.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        bundle.putString("RESPCODE", paid ? "01" : "141");
        bundle.putString("RESPMSG", paid ? "Txn Success" : "User has not completed transaction.");
        if (paid) {
            bundle.putString("TXNID", "TXN" + System.currentTimeMillis());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(bundle);
            }
        });
    }
}
