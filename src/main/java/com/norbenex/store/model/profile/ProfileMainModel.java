/*
 * Profile response with a status, a message and a nested Details holding username, phone, picture,
 * email and first and last names.
 */
package com.norbenex.store.model.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileMainModel {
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
        private String username;
        @SerializedName("user_phone")
        private String userPhone;
        private String profilePic;
        private String email;
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;

        public String getUsername() {
            return username;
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
    }
}
