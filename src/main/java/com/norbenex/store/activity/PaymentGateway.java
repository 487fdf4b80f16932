/*
 * Runs a single payment and hands the outcome back to the starting activity through setResult. The
 * payment_method extra picks the gateway: "1" for Razorpay, "2" for Paytm. On each path the server
 * first creates a gateway order, then the gateway SDK collects the payment. A Paytm payment is
 * also checked with the server, and updateOrder then reports the transaction. Every request shows
 * the progress dialog and hides it in both callbacks. Every outcome ends in success or cancel, and
 * both finish the activity.
 */
package com.norbenex.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.Random;

import org.json.JSONObject;

public class PaymentGateway extends AppCompatActivity implements PaymentResultWithDataListener {

    Activity thisActivity = this;
    String amount = "";
    String order_id = "";
    /**
     * Parsed when the activity is constructed, so MyApplication must already be created. Only the
     * keys razorpay_id, paytm_mid and paytm_type are read.
     */
    JSONUtils jsonGateways = new JSONUtils(MyApplication.gatewaysString());
    String payment_method;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_gateways);


        // Extras sent by the caller; order_id may be missing or empty, and updateOrder then skips
        // the server update.
        amount = getIntent().getStringExtra("amount");
        order_id = getIntent().getStringExtra("order_id");
        payment_method = getIntent().getStringExtra("payment_method");

        // Any value other than "1" or "2" starts no payment and leaves the activity open.
        if (payment_method.equalsIgnoreCase("1")) {
            startRazorPay();
        } else if (payment_method.equalsIgnoreCase("2")) {
            getPaytmToken();
        }

    }

    private void startRazorPay() {
        JSONUtils jsonUtils = new JSONUtils();
        jsonUtils.put("user_id", MyApplication.getSavedUserId());
        jsonUtils.put("amount", amount);

        Utils.showProgressDialog(thisActivity);
        // The server creates a Razorpay order for this user and amount; on status "1" its
        // R_order_id is passed to the checkout.
        new VolleyRequest(thisActivity, WsConstants.BASE_URL + "Razorpaygateway/", jsonUtils,
                new VolleyRequest.JsonResponseListner() {
                    @Override
                    public void onResponse(JSONUtils jsonUtils) {
                        Utils.hideProgressDialog();

                        if (jsonUtils.getString("status").equals("1")) {
                            startRazorpayPayment(jsonUtils.getString("R_order_id"));

                        } else {
                            cancel(jsonUtils.getString("message"));
                        }


                    }

                    @Override
                    public void onError(String error) {
                        Utils.hideProgressDialog();
                        cancel(error);
                    }

                });


    }

    /**
     * super is not called, so Back always finishes with RESULT_CANCELED and this message instead
     * of simply closing.
     */
    public void onBackPressed() {
        cancel("Back Pressed!");
    }

    private void updateOrder(String reference) {

        // With no order to update, the gateway reference itself is returned as the result id.
        if (order_id == null || order_id.isEmpty()) {
            success(reference);
            return;
        }

        // tnx_id is the Razorpay payment id on that path and the Paytm order id on the Paytm path.
        JSONUtils jsonUtils = new JSONUtils();
        jsonUtils.put("user_id", MyApplication.getSavedUserId());
        jsonUtils.put("order_id", getIntent().getStringExtra("order_id"));
        jsonUtils.put("tnx_id", reference);
        jsonUtils.put("payment_method", payment_method);

        Utils.showProgressDialog(thisActivity);
        new VolleyRequest(thisActivity, WsConstants.BASE_URL + "UpdateStatus/", jsonUtils,
                new VolleyRequest.JsonResponseListner() {
                    @Override
                    public void onResponse(JSONUtils jsonUtils) {
                        Utils.hideProgressDialog();

                        // On status "1" the server's message, not the reference, becomes the
                        // returned id.
                        if (jsonUtils.getString("status").equals("1")) {
                            success(jsonUtils.getString("message"));
                        } else {
                            cancel(jsonUtils.getString("message"));
                        }


                    }

                    @Override
                    public void onError(String error) {
                        Utils.hideProgressDialog();
                        cancel(error);
                    }

                });

    }

    public void startRazorpayPayment(String orderId) {
        // Preloading starts fetching checkout resources before the checkout form is opened.
        Checkout.preload(getApplicationContext());
        final Checkout co = new Checkout();

        co.setKeyID(jsonGateways.getString("razorpay_id"));

        try {
            // amount is a decimal string in rupees, and Razorpay takes the smallest currency unit:
            // "249.5" gives Math.round(24950.0) = 24950 paise.
            Double total = Double.valueOf(amount);

            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", "Order Place ");
            //You can omit the image option to fetch the image from dashboard
            options.put("order_id", orderId);
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            options.put("theme.color", "#3399cc");
            options.put("amount", Math.round(total * 100));

            // The email and phone come from extras and pre-fill the checkout form.
            options.put("prefill.email", getIntent().getStringExtra("email"));
            options.put("prefill.contact", getIntent().getStringExtra("phone"));


            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // Called by the checkout when payment succeeds; the payment id goes on to updateOrder.
        Log.d("S-Log", "PAYMENT " + razorpayPaymentID + " " + paymentData.toString());

        updateOrder(razorpayPaymentID);

    }

    /**
     * Returns RESULT_OK with "id" and the amount from the starting intent.
     */
    private void success(String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("amount", amount);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void cancel(String message) {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        // The error code is ignored; only the response text is passed back as the message.
        cancel(response);
    }


    private int genRandNumber() {
        // nextInt(90000000) yields 0 to 89999999, so the result is always an eight-digit number
        // from 10000000 to 99999999.
        return 10000000 + new Random().nextInt(90000000);
    }


    //Paytm
    private void getPaytmToken() {

        // The customer id is the saved user id with a "CUST_" prefix, for example "CUST_42";
        // paytm_type is sent so the server uses the matching Paytm environment.
        JSONUtils jsonUtils = new JSONUtils();
        jsonUtils.put("customer_id",
                "CUST_" + MyApplication.getSavedUserId());
        jsonUtils.put("amount", amount);
        jsonUtils.put("type", jsonGateways.getString("paytm_type"));

        Utils.showProgressDialog(thisActivity);
        new VolleyRequest(thisActivity, WsConstants.BASE_URL + "Paytmgateway/", jsonUtils,
                new VolleyRequest.JsonResponseListner() {
                    @Override
                    public void onResponse(JSONUtils jsonUtils) {
                        Utils.hideProgressDialog();

                        if (jsonUtils.getString("status").equals("1")) {
                            startPaytmPayment(jsonUtils);

                        } else {
                            cancel(jsonUtils.getString("message"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Utils.hideProgressDialog();
                        cancel(error);
                    }

                });

    }

    public void startPaytmPayment(JSONUtils jsonUtils) {


        // These come from the server's token response; this local amount hides the field, so Paytm
        // charges the server's amount while success reports the intent's amount.
        String token = jsonUtils.getString("token");
        String orderId = jsonUtils.getString("orderid");
        String amount = jsonUtils.getString("amount");
        String mid = jsonGateways.getString("paytm_mid");
        String BaseURL = "https://securegw-stage.paytm.in/";
        // paytm_type "1" selects the production host; any other value keeps the staging host,
        // which the callback and payment page URLs also use.
        if (jsonGateways.getString("paytm_type").equals("1")) {
            BaseURL = "https://securegw.paytm.in/";
        }
        String callBackUrl = BaseURL + "theia/paytmCallback?ORDER_ID=" + orderId;
        Log.d("S-Log", "callBackUrl " + callBackUrl);
        PaytmOrder paytmOrder = new PaytmOrder(orderId, mid, token, amount, callBackUrl);
        // Each callback except a successful transaction response cancels, with a message
        // describing the failure.
        TransactionManager transactionManager = new TransactionManager(paytmOrder, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                Log.d("S-Log", "PYATM TNXRES : " + bundle.toString());
                for (String key : bundle.keySet()) {
                    Log.d("S-Log", "PYATM TNXRES KEY " + key + " : " + bundle.get(key));

                }

                // Only RESPCODE "01" goes on to the server status check; any other code cancels.
                if (bundle.getString("RESPCODE").equalsIgnoreCase("01")) {
                    setPaytmOrderStatus(bundle.getString("ORDERID"));
                } else {
                    cancel("Transaction not completed!");
                }
            }


            @Override
            public void networkNotAvailable() {
                Log.e("S-Log", "network not available ");
                cancel("network not available ");

            }

            @Override
            public void onErrorProceed(String errorMessage) {
                Log.e("S-Log", " onErrorProcess " + errorMessage);
                cancel(" onErrorProcess " + errorMessage);
            }

            @Override
            public void clientAuthenticationFailed(String errorMessage) {
                Log.e("S-Log", "Clientauth " + errorMessage);
                cancel("Clientauth " + errorMessage);
            }

            @Override
            public void someUIErrorOccurred(String errorMessage) {
                Log.e("S-Log", " UI error " + errorMessage);
                cancel(" UI error " + errorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                Log.e("S-Log", " error loading web " + errorMessage + "--" + failingUrl);
                cancel(" error loading web " + errorMessage + "--" + failingUrl);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Log.e("S-Log", "backPress ");
                cancel("On BackPressed Cancel Transaction");
            }

            @Override
            public void onTransactionCancel(String errorMessage, Bundle bundle) {
                Log.e("S-Log", " transaction cancel " + errorMessage);
                cancel(errorMessage);
            }
        });
        transactionManager.setShowPaymentUrl(BaseURL + "theia/api/v1/showPaymentPage");
        // The request code 1001 must match the check in onActivityResult, where the result arrives
        // when the payment is completed in the Paytm app.
        transactionManager.startTransaction(this, 1001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The "response" extra is a JSON string carrying the same RESPCODE and ORDERID keys as the
        // callback bundle.
        if (requestCode == 1001 && data != null) {
            String log = "\nNativeSdkForMerchantMessage : " + data.getStringExtra("nativeSdkForMerchantMessage")
                    + "\nResponse : " + data.getStringExtra("response");
            Log.d("S-Log", " PAYTM_APP_RESULT " + log);

            JSONUtils utils = new JSONUtils(data.getStringExtra("response"));
            if (utils.getString("RESPCODE").equalsIgnoreCase("01")) {
                setPaytmOrderStatus(utils.getString("ORDERID"));
            } else {
                cancel("Transaction not completed!" + "\n" +
                        "");
            }
        } else {
            // Any other request code, or a missing data intent, is treated as a failed payment.
            Log.e("S-Log", "Payment failed");
            cancel("Payment failed");
        }
    }

    private void setPaytmOrderStatus(String orderid) {
        // The server checks this Paytm order's status in the environment given by paytm_type; only
        // status "1" goes on to record it with updateOrder.
        JSONUtils js = new JSONUtils();
        js.put("orderid", orderid);
        js.put("type", jsonGateways.getString("paytm_type"));

        Utils.showProgressDialog(thisActivity);
        new VolleyRequest(thisActivity, WsConstants.BASE_URL + "Paytmgateway/checkStatus", js,
                new VolleyRequest.JsonResponseListner() {
                    @Override
                    public void onResponse(JSONUtils jsonUtils) {
                        Utils.hideProgressDialog();

                        if (jsonUtils.getString("status").equals("1")) {
                            updateOrder(orderid);
                        } else {
                            cancel(jsonUtils.getString("message"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Utils.hideProgressDialog();
                        cancel(error);
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
