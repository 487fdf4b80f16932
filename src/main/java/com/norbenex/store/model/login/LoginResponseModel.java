/*
 * Login response with a status, a message and a nested Details object. Details holds the user's
 * id, name, phone, picture, email, first and last names, cart count and one-time code, all as
 * strings.
 */
package com.norbenex.store.model.login;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel {
    private int status;
    private String msg;
    private Details details;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("username")
        private String userName;
        @SerializedName("user_phone")
        private String userPhone;
        private String profilePic;
        private String email;
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;
        private String cart_count;
        private String otp;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        /**
         * The cart count arrives as a string and must be parsed before any arithmetic.
         */
        public String getCart_count() {
            return cart_count;
        }

        public String getOtp() {
            return otp;
        }
    }
}
