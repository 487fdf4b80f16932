/*
 * Collects string constants for field names, plus one JSON content type, with no logic of its own.
 * Each value must match exactly the key the other side of the exchange uses. Several constants
 * share the same string: they are interchangeable at runtime, but editing one leaves its twin
 * unchanged.
 */
package com.norbenex.store.util;

public class ParamsConstans {

    public final static String PARAM_NAME = "name";

    /**
     * A MIME type rather than a field name, unlike the constants around it.
     */
    public static final String CONTENT_TYPE = "application/json";

    public static final String PARAM_CITY = "city";

    public static final String PARAM_SOCIALID = "social_id";

    public static final String PARAM_OLD_PSW = "oldpassword";

    public static final String PARAM_NEW_PSW = "newpassword";

    public static final String PARAM_PAY_TYPE = "pay_type";
    public static final String PARAM_DEVICE_ID = "device_id";
    public static final String PARAM_DEVICE_TOKEN = "device_token";
    public static final String PARAM_DEVICE_TYPE = "device_type";

    public static final String PARAM_EMAIL = "email";

    public static final String PARAM_FNAME = "firstname";

    public static final String PARAM_LNAME = "lastname";

    public static final String PARAM_MOBILE = "mobile";

    public static final String PARAM_TYPE = "type";

    public static final String PARAM_TOTAL_AMOUNT_PROMOCODE = "total_amount";

    public static final String PARAM_LNGID = "lng_id";

    /**
     * This is productid with no underscore, distinct from PARAM_PRODUCT_ID's product_id, so the
     * two are not interchangeable.
     */
    public static final String PARAMPRODUCT_ID = "productid";




    public static final String PARAM_ADDRESS = "address";

    public static final String PARAM_ADDRESS_PHONE = "phone";

    /**
     * Same string as PARAM_ADDRESS_ID, so both constants produce the same key.
     */
    public static final String PARAM_ADD_ID = "address_id";
    public static final String PARAM_CART_ID = "cart_id";
    /**
     * The value is mart, so any code matching this key must use that exact string, whatever the
     * constant name suggests.
     */
    public static final String PARAM_CART = "mart";
    public static final String PARAM_REFERAL_CODE = "referral_code";
    public static final String PARAM_CART_UNIT_INDEX = "cart_unit_price_index";
    public static final String PARAM_CART_UNIT_OPTION = "cart_unit_option";

    public static final String PARAM_PROMOCODE = "coupon_code";

    /**
     * Shares the string type with PARAM_TYPE.
     */
    public static final String PARAM_IMAGE_TYPE= "type";

    /**
     * Same string as PARAM_NAME.
     */
    public static final String PARAM_ADDRESS_NAME = "name";

    public static final String PARAM_ADDRESS_ID = "address_id";

    /**
     * The value is indoshop, so matching code must use that literal rather than anything the
     * constant name implies.
     */
    public static final String PARAM_STREET = "indoshop";
    public static final String PARAM_LANDMARK = "landmark";

    public static final String PARAM_ZIP = "pincode";

    public static final String PARAM_USER_PHONE= "user_phone";

    /**
     * This camelCase key categoryID differs from PARAM_CATEGORYID below, which carries
     * categroy_id, so the two are not interchangeable.
     */
    public static final String PARAM_CATEGORY_ID= "categoryID";

    public static final String PARAM_SUBCATEGORY_ID= "subCategoryID";

    public static final String PARAM_SELCTED_UNIT = "selected_unit";

    public static final String PARAM_USERNAME="username";

    public static final String PARAM_IMAGE="profilePic";

    public static final String PARAM_PHONE="phoneno";

    /**
     * Same string as PARAM_EMAIL.
     */
    public static final String PARAM_EMAIL_ID="email";

    public static final String PARAM_USERID="user_id";

    /**
     * Carries state with no _id suffix, unlike the city and country id keys beside it.
     */
    public static final String PARAM_STATE_ID="state";

    /**
     * PARAM_COUNTY_ID holds country_id, while PARAM_COUNTRY_ID below holds country, so choose by
     * the string, not by the name.
     */
    public static final String PARAM_COUNTY_ID="country_id";

    public static final String PARAM_CITY_ID="city_id";

    public static final String PARAM_OTP="otp";

    public static final String PARAM_MSG="msg";

    public static final String MSG_KEY="msg_key";

    public static final String PARAM_SEARCH="search";

    public static final String PARAM_DELIVERYDATE = "delivery_date";

    public static final String PARAM_CATEGORYID="categroy_id";

    public static final String PARAM_UNITS = "unit";
    public static final String PARAM_P_PRICE = "price";
    public static final String PARAM_PRODUCT_ID = "product_id";
    public static final String PARAM_ORDER_STATUS = "order_status";
    public static final String PARAM_VARIANT_ID = "variant_id";
    public static final String PARAM_PRODUCT_NAME1 = "product_name";
    public static final String PARAM_STREET_TWO = "street2";

    public static final String PARAM_CONTENT= "pic";
    public static final String PARAM_STREET_NAME= "street_name";

    public static final String PARAM_DEVICE_NAME= "device_name";




    public static final String PARAM_COUNTRY_ID="country";
    public static final String PARAM_OTP_NUMBER="enterotp";
    public static final String PARAM_DELIVERY_PRICE = "delivery_price";
    public static final String PARAM_SUBTOTAL = "sub_total";
    public static final String PARAM_DISCOUNT = "discount";
    public static final String PARAM_PASSWORD = "password";


    public static final String PARAM_COUPON_ID= "coupon_id";

    public static final String PARAM_ORDER_PRODUCT_DETAILS = "product_detail";

    public static final String PARAM_DELIVERY_OPTION = "delivery_option";

    public static final String PARAM_COUPON_DISCOUNT = "coupon_discount";

    public static final String PARAM_TRANSACTIONID = "transaction_id";


     /**
      * The value is pyment_method exactly, and matching code must use that spelling.
      */
     public static final String PARAM_PAYMENT_METHOD = "pyment_method";

     /**
      * Same delivery_date string as PARAM_DELIVERYDATE.
      */
     public static final String PARAM_REQ_TIME= "delivery_date";

     /**
      * Same string as the lower-case order_id constant near the end of the class.
      */
     public static final String PARAM_ORDER_ID= "order_id";

    public static final String PARAM_TOTAL_PRICE= "total_price";

    public static final String PARAM_DISCOUNT_PRICE = "discount_price";

    public static final String PARAM_PRODUCT_QTY= "qty";

    /**
     * Same product_name string as PARAM_PRODUCT_NAME1.
     */
    public static final String PARAM_PRODUCT_NAME= "product_name";

    // Feedback Params

    public static final String PARAM_FEED_TYPE = "feedback_type";







    /**
     * Each of these lower-case constants is named after its own string, so every name equals its
     * value.
     */
    public static  final String order_id = "order_id";
    public static final String tr_id = "tr_id";
    public static final String tr_amount = "tr_amount";
    public static final String amount = "amount";
    public static final String tr_resource = "tr_resource";
    public static final String resource_details = "resource_details";
    public static final String tr_type = "tr_type";
    public static final String status = "status";
}
