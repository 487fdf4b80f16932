/*
 * Contract between the login/sign-up view and its presenter. The presenter starts a password
 * login, a phone-code login, a sign-up or a social login. The view receives a LoginResponseModel
 * for the three logins, a RegisterResponsMainModel for sign-up, or an error message.
 */
package com.norbenex.store.mvp.login;

import com.norbenex.store.model.Register.RegisterResponsMainModel;
import com.norbenex.store.model.login.LoginResponseModel;

public interface LoginScreen {
    interface View {
        void showError(String message);

        void showResponse(LoginResponseModel responseModel);

        void showResponseRegister(RegisterResponsMainModel responseModel);
    }

    interface Presenter {
        void doLogin(String deviceId,String deviceTokenId,String deviceType,String email,String password);

        void doLoginWithOtp(String deviceTokenId,String deviceType,String deviceId,String phone,String otp);


        void doRegister(String firstName,String passWord,String deviceTokenId,String emailId,String phoneNo,
                        String deviceType,String deviceId,String lastName,String referralCode,String msgKey);


        void doSocialLogin(String userName,String deviceTokenId,String userEmail,String deviceType,String deviceId,String userSocialId);
    }
}
