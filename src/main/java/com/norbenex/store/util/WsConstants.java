/*
 * Holds the server address, the relative endpoint paths that callers append to it, a few plain
 * static flags that screens set and read to share state, and the price formatter. Nothing here
 * talks to the network; the paths only become URLs once joined with BASE_URL and passed to
 * VolleyRequest.
 */
package com.norbenex.store.util;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;

import java.text.DecimalFormat;

public class WsConstants {

    public static final String COUNTRY_CODE="+91";
    public static final String DEVICE_TYPE="0";
    /**
     * Utils uses the same tag for its progress dialog log lines, so one filter shows both.
     */
    public static final String TAG = "S-Log";
    /**
     * Taken from the JVM system property "base_url" when it is set, otherwise the built-in
     * default, and read once when the class loads. It ends in a slash and the paths below start
     * without one, so BASE_URL + METHOD_LOGIN gives ".../v1/api/login_api".
     */
    public static final String BASE_URL = System.getProperty("base_url", "https://shop-backend.example/admin/android/v1/");

    /**
     * Paths are relative to BASE_URL. Some names share one path: METHOD_GET_PRODUCTLIST and
     * METHOD_GET_WHATSNEW_PRODUCTLIST both give "api/product_api", and METHOD_GET_CATEGORY and
     * slider_category_api both give "api/slider_category_api".
     */
    public static final String EMAIL_ADDRESS = "api/email";
    public static final String Mobile_Number ="api/whatsapp";
    public static final String Menu_List ="api/page_api";
    public static final String REFERAL_ID="api/get_referral_code";
    public static final String RECHARGE_HISTORY="api/get_recharge_history";
    public static final String METHOD_LOGIN = "api/login_api";
    public static final String METHOD_SOCIAL_LOGIN = "api/social_login";
    public static final String METHOD_REGISTER = "api/signup";
    public static final String METHOD_FORGOT_PSW = "api/forgotpassword_api";
    public static final String METHOD_FEEDBACK = "api/feedback_api";
    public static final String METHOD_CANCEL_ORDER = "Orders/canceled";
    public static final String METHOD_ADD_TO_WISHLIST = "api/wishlist_api";
    public static final String METHOD_ADD_TO_CART = "api/cart_api";
    public static final String METHOD_GET_CARTLIST = "api/cartview_api";
    public static final String METHOD_DELETE_CART = "api/cartdelete_api";
    public static final String METHOD_DELETE_WISHLIST = "api/wishlistdelete_api";
    public static final String METHOD_GET_CATEGORY = "api/slider_category_api";
    public static final String METHOD_GET_SUB_CATEGORY = "api/subcategroy";
    public static final String METHOD_GET_WISHLIST = "api/wishlistview_api";
    public static final String METHOD_GET_NOTIFICATION_LIST = "api/notification_api";
    public static final String METHOD_GET_PRODUCTLIST = "api/product_api";
    public static final String METHOD_GET_PRODUCTDETAILS = "api/ProductDetails";
    public static final String METHOD_PRODUCT_SLIDER= "api/productSlider_api";
    public static final String METHOD_GET_COUNTRY_LIST = "api/get_country";
    public static final String METHOD_GET_CITYLIST = "api/CityListing";
    public static final String METHOD_GET_SOCIATY_LIST = "api/SocietyListing";
    public static final String METHOD_GET_STATE_LIST = "api/get_state";
    public static final String METHOD_CHANGE_PSW = "api/changepassword_api";
    public static final String METHOD_CHECKOUT = "api/orders_api";
    public static final String METHOD_GET_ADDRESS_LIST = "api/addressview_api";
    public static final String METHOD_ADD_ADDRESS = "api/Addaddress_api";
    public static final String METHOD_UPDATE_ADDRESS = "api/Updateaddress_api";
    public static final String METHOD_DELETE_ADDRESS = "api/addressdelete_api";
    public static final String METHOD_ORDER_DETAILS = "api/Order_Details";
    public static final String METHOD_ORDER_LIST = "api/ordersview_api";
    public static final String METHOD_UPDATE_PROFILE = "api/profile_api";
    public static final String METHOD_GET_WHATSNEW_PRODUCTLIST = "api/product_api";
    public static final String METHOD_GET_POPULER_PRODUCTLIST = "api/toppopular_api";
    public static final String METHOD_GET_SEARCH_PRODUCTLIST = "api/search_api";
    public static final String METHOD_GET_SLOTE = "api/SlotDateTime";
    public static final String METHOD_SEARCH = "api/SearchListing";
    public static final String METHOD_OTP_VERIFAI_NEW = "api/VerifyOTP";
    public static final String updatePaymentStatus = "api/updatePaymentStatus";
    public static final String get_wallet_amount = "api/get_wallet_amount";
    public static final String add_wallet_amount = "api/add_wallet_amount";
    public static final String update_wallet = "api/update_wallet";
    public static final String get_wallet_details = "api/get_wallet_details";
    public static final String get_transaction_details = "api/get_transaction_details";
    public static final String slider_category_api = "api/slider_category_api";
    public static final String CREATE_ORDER = "api/create_order";
    public static final String METHOD_CREATE_TRANSACTION = "api/create_transaction";
    public static final String GetPaymentGateway = "Settings/getPaymentGateway";
    /**
     * This path, PAYTM_ORDER_TOKEN and UPDATE_ORDER_STATUS end with a slash, so anything appended
     * to them becomes a new path segment.
     */
    public static final String GetRazorpayGateway = "Razorpaygateway/";
    public static final String ORDER_LIST = "api/ordersList_api";
    public static final String ORDER_DETAILS = "api/orders_product_details_api";
    public static final String PAYTM_ORDER_TOKEN ="Paytmgateway/";
    public static final String PAYTM_ORDER_STATUS ="Paytmgateway/checkStatus";
    public static final String VERIFY_USER ="api/verifyUser";
    public static final String USER_LOGIN ="api/UserLogin";
    public static final String Delivery_slot_date ="api/Delivery_slot_date";
    public static final String ApplyCouponNew ="api/ApplyCouponNew";
    public static final String minimum_order_amount ="api/minimum_order_amount";

    /**
     * A boxed Boolean fixed at false; it cannot change at run time.
     */
    public static final Boolean RECHARGE_VISIBLE =false;


    public static final String UPDATE_ORDER_STATUS = "UpdateStatus/";
    /**
     * Mutable static flags that start as false and keep whatever a screen last assigned until they
     * are set again or the process ends.
     */
    public static boolean is_product_refress = false;

    public static boolean IS_HOME = false;
    public static boolean is_address_refress = false;

    /**
     * The pattern "0.00" always prints two decimals and at least one integer digit: 5.0 gives
     * "5.00", 12.5 gives "12.50" and 0.456 gives "0.46".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Puts the string resource R.string.pricesymoble in front of the formatted amount, so 12.5
     * becomes that text followed by "12.50". A null amount makes DecimalFormat.format throw
     * IllegalArgumentException, and the application instance must exist to read the resource.
     */
    public static String setPriceAmount(Double priceAmount) {
        return MyApplication.getmInstance().getString(R.string.pricesymoble) + decimalFormat.format(priceAmount);
    }
}
