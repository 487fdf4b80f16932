// Stand-in for the Paytm All-in-One SDK (com.paytm.pgsdk), which no registry serves.
// Written from the app's calls only.
package com.paytm.pgsdk;

/**
 * The order a transaction is started for. Token and callback URL are not used: no Paytm server is
 * reached.
 */
public class PaytmOrder {
    final String orderId;
    final String mid;
    final String amount;

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        this.orderId = orderId;
        this.mid = mid;
        this.amount = amount;
    }
}
