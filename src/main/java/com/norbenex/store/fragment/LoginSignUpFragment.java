/*
 * Shows a login form and a sign-up form on one screen and switches which card is visible. Both
 * requests go to an injected presenter, which answers through showResponse, showResponseRegister
 * or showError. onCreate injects the presenter before onCreateView builds the views, so the
 * presenter is in place before any click can arrive. Each request opens a progress dialog, and
 * each callback closes it first. A successful login or registration stores the profile in
 * application preferences and adds an OTP verification fragment, while a login status of 2
 * switches the screen to sign-up with the phone prefilled.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.model.Register.RegisterResponsMainModel;
import com.norbenex.store.model.login.LoginResponseModel;
import com.norbenex.store.mvp.login.DaggerLoginScreenComponent;
import com.norbenex.store.mvp.login.LoginScreen;
import com.norbenex.store.mvp.login.LoginScreenModule;
import com.norbenex.store.mvp.login.LoginScreenPresenter;
import com.norbenex.store.util.AppSignatureHashHelper;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;

import javax.inject.Inject;

/**
 * Acts as the view for the login contract; every listener is set to this fragment, so all clicks
 * arrive in onClick.
 */
public class LoginSignUpFragment  extends BaseFragment implements LoginScreen.View {

    private TextView tvTabLogin, tvTabSignUp;
    private Button tvLoginButton,tvSignUpButton;
    private LinearLayout llContainer;
    private EditText etPhone,etEmail,etSignUpPhone,etSignUpReferalCode,etSignUpFirstName,etSignUpLastName,contry_code;

    private CardView cvSignUp,cvLogin;
    private ImageView ivBack;

    /**
     * Read in initComponents from the first signature entry, so it stays null until the view has
     * been created.
     */
    String keyhash;
    /**
     * Filled from the form when a request is sent; showResponse reuses phone to prefill the
     * sign-up field when login returns status 2.
     */
    private String firstName,lastName,phone;
    /**
     * Only ever set to false in this class; it is stored as the social-login preference after a
     * successful login or registration.
     */
    private boolean isSocial = false;
    @Inject
    LoginScreenPresenter mainPresenter;

    /**
     * Captured once in onCreate and then used for string lookups, preferences and snackbars.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();
        // Injection runs here, before onCreateView, so mainPresenter is set before any click
        // handler can call it; the module receives this fragment as its view.
        setupDagger();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_signup, container, false);

        initComponents(view);

        initToolbar();

        // Asks for RECEIVE_SMS with request code 100 each time the view is created; because the
        // activity is passed to ActivityCompat, the result goes to the activity.
        ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.RECEIVE_SMS}, 100);

        return view;
    }

    /**
     * Requires the host to be a HomeActivity, since any other host fails the cast; it also records
     * this fragment as Utils.curFragment.
     */
    private void initToolbar() {

        ((HomeActivity)activity).setUpToolbar(activity.getString(R.string.nav_menu_home), false,false,false,false);
        Utils.curFragment = this;
    }


    private void setupDagger() {

        DaggerLoginScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .loginScreenModule(new LoginScreenModule(this))
                .build().inject(this);
    }

    @Override
    public void initComponents(View view)
    {
        llContainer  = view.findViewById(R.id.fragment_login_llContainer);

        etPhone  =   view.findViewById(R.id.etPhone);
        etEmail  =   view.findViewById(R.id.fragment_signup_etEmail);
        contry_code =   view.findViewById(R.id.contry_code);
        etSignUpPhone =   view.findViewById(R.id.fragment_signup_etPhone);
        etSignUpReferalCode =   view.findViewById(R.id.etSignUpReferalCode);
        etSignUpFirstName =   view.findViewById(R.id.fragment_signup_etFirstName);
        etSignUpLastName =   view.findViewById(R.id.fragment_signup_etLastName);
        tvTabLogin  =   view.findViewById(R.id.fragment_login_tab_tvLogin);
        tvTabSignUp  =   view.findViewById(R.id.fragment_login_tab_tvSignUp);
        tvLoginButton  =   view.findViewById(R.id.tvLoginButton);
        tvSignUpButton  =   view.findViewById(R.id.tvSignUpButton);

        cvSignUp = view.findViewById(R.id.fragment_signup_cvSignup);
        cvLogin = view.findViewById(R.id.fragment_login_signup_cvLogin);
        ivBack = view.findViewById(R.id.fragment_signup_ivBack);

        // App signature hash, sent to the server with login and register requests
        AppSignatureHashHelper appSignature = new AppSignatureHashHelper(getActivity());
        // get(0) needs at least one signature; an empty list throws before any listener is
        // attached.
        keyhash = appSignature.getAppSignatures().get(0);

        Log.i("HashKey:",keyhash);

        tvTabLogin.setOnClickListener(this);
        tvTabSignUp.setOnClickListener(this);
        tvLoginButton.setOnClickListener(this);
        tvSignUpButton.setOnClickListener(this);
        contry_code.setText("+91");
        cvLogin.setOnClickListener(this);
        cvSignUp.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only changes the button colour: under 10 characters it is gray and from 10 on it
                // is primary, so 9 digits stay gray. The count here is untrimmed, but doLogin
                // trims and checks again on click.
                if(etPhone.getText().toString().length() < 10)
                {
                    tvLoginButton.setBackgroundColor(getResources().getColor(R.color.colorGray));
                }
                else
                {
                    tvLoginButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        // Starts with the login tab and card shown and the sign-up tab and card hidden.
        checkLoginRegiter();
    }

    private void doLogin() {
        phone = etPhone.getText().toString().trim();

        // Same 10-character minimum as the button colour, applied to the trimmed text; for example
        // "98765 43210" has 11 characters and passes. No upper bound or digit check is made.
        if (phone.length() < 10) {
            Utils.snackbar(llContainer, activity.getString(R.string.val_enter_phone), true, activity);
        }
        else {
            if (Utils.isOnline(activity, true)) {

                // The dialog opened here is closed by showResponse or showError.
                Utils.showProgressDialog(getActivity());

                String device_id = Utils.getDeviceID(activity);
                String device_token = FirebaseInstanceId.getInstance().getToken();
                String user_type = "0";
                isSocial = false;
                // The device token is stored before the request is sent, whatever the outcome.
                MyApplication.getmInstance().savePreferenceDataString(getString(R.string.preferances_token), device_token);
                mainPresenter.doLoginWithOtp(device_id,device_token,user_type,phone,keyhash);
            } else {
                Utils.snackbar(llContainer, "" + activity.getString(R.string.check_connection), true, activity);
            }
        }
    }

    private void doSignUp() {
        firstName = etSignUpFirstName.getText().toString().trim();
        lastName = etSignUpLastName.getText().toString().trim();
        phone = etSignUpPhone.getText().toString().trim();
        String referalCode = etSignUpReferalCode.getText().toString().trim();

        // Only first name and phone are required, and unlike login the phone has no length check;
        // last name, email and referral code may be empty.
        if(firstName.isEmpty()) {
            Utils.snackbar(llContainer, activity.getString(R.string.val_enter_fname), true, activity);
        }
        else if(phone.isEmpty())
        {
            Utils.snackbar(llContainer, activity.getString(R.string.val_enter_phone), true, activity);
        }
        else {


            if (Utils.isOnline(activity, true)) {

                // Closed again by showResponseRegister or showError.
                Utils.showProgressDialog(getActivity());

                String device_id = Utils.getDeviceID(activity);
                String device_token = FirebaseInstanceId.getInstance().getToken();
                String user_type = "0";

                MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_accesstoken), "token");
                mainPresenter.doRegister(firstName,"123456",device_token,etEmail.getText().toString().trim(),phone,user_type,device_id,lastName,referalCode,keyhash);
            } else {
                Utils.snackbar(llContainer, "" + activity.getString(R.string.check_connection), true, activity);
            }
        }
    }

    /**
     * Sets the same state that a click on the login tab restores.
     */
    private void checkLoginRegiter()
    {
        tvTabSignUp.setVisibility(View.GONE);
        cvSignUp.setVisibility(View.GONE);

        cvLogin.setVisibility(View.VISIBLE);
        tvTabLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        // Runs for every click, including clicks on cvLogin and cvSignUp, which match no branch
        // below and so do nothing else.
        Utils.hideKeyboard(activity);

        if(view == tvLoginButton) {
            doLogin();
        }
        else if(view == tvSignUpButton) {
           doSignUp();
        }
        else if(view == tvTabLogin) {
            tvTabSignUp.setVisibility(View.GONE);
            cvSignUp.setVisibility(View.GONE);

            cvLogin.setVisibility(View.VISIBLE);
            tvTabLogin.setVisibility(View.VISIBLE);
        }
        else if(view == tvTabSignUp) {
            // Shows sign-up and hides login; the tab labels swap as well, so only one label is
            // visible at a time.
            tvTabSignUp.setVisibility(View.VISIBLE);
            cvSignUp.setVisibility(View.VISIBLE);

            cvLogin.setVisibility(View.GONE);
            tvTabLogin.setVisibility(View.GONE);
        }
        else if(view == ivBack) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void showResponse(LoginResponseModel loginResponseModel) {
        // Closed first so the dialog goes away for every status, including statuses other than 1
        // and 2, which change nothing else.
        Utils.hideProgressDialog();

        if(loginResponseModel.getStatus() == 1) {

            MyApplication.getmInstance().savePreferenceDataBoolean(activity.getString(R.string.preferances_isSocialLogin), isSocial);
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userName), loginResponseModel.getDetails().getUserName());
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userPhone), loginResponseModel.getDetails().getUserPhone());
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_profile_pic), loginResponseModel.getDetails().getProfilePic());
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_emailId), loginResponseModel.getDetails().getEmail());
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_firstName), loginResponseModel.getDetails().getFirstName());
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_lastName), loginResponseModel.getDetails().getLastName());

            // Cart count arrives as a string: "3" is stored as 3, and null or empty is stored as
            // 0; a non-numeric value makes parseInt throw.
            if (loginResponseModel.getDetails().getCart_count() != null && !loginResponseModel.getDetails().getCart_count().isEmpty())
            {
                int  count = Integer.parseInt(loginResponseModel.getDetails().getCart_count());
                MyApplication.getmInstance().savePreferenceDataInt(activity.getString(R.string.preferances_cartcount), count);
            }
            else
            {
                MyApplication.getmInstance().savePreferenceDataInt(activity.getString(R.string.preferances_cartcount), 0);
            }


            // The OTP screen receives user id, phone and code under resource-string keys and must
            // read them back with the same keys.
            OtpVerify otpVerify = new OtpVerify();
            Bundle args = new Bundle();
            args.putString(activity.getString(R.string.preferances_userID), loginResponseModel.getDetails().getUserId());
            args.putString(activity.getString(R.string.bdl_phone), loginResponseModel.getDetails().getUserPhone());
            args.putString(activity.getString(R.string.otp), loginResponseModel.getDetails().getOtp());
            otpVerify.setArguments(args);
            Utils.addNextFragment(activity, otpVerify, this, false);

        } else if(loginResponseModel.getStatus() == 2) {

           // Status 2 shows the server message, switches to the sign-up card and copies the phone
           // just used for login into the sign-up phone field.
           CustomToast.show(getActivity() ,loginResponseModel.getMsg());

            tvTabSignUp.setVisibility(View.VISIBLE);
            cvSignUp.setVisibility(View.VISIBLE);

            cvLogin.setVisibility(View.GONE);
            tvTabLogin.setVisibility(View.GONE);
            etSignUpPhone.setText("" + phone);
        }
    }

    @Override
    public void showError(String message) {
        // Closes the dialog opened by doLogin or doSignUp, then shows the message as a toast.
        Utils.hideProgressDialog();
        CustomToast.show(getActivity(),message);
    }

    @Override
    public void showResponseRegister(RegisterResponsMainModel registerResponsMainModel) {
        Utils.hideProgressDialog();

        if(registerResponsMainModel.getStatus() == 1) {

            MyApplication.getmInstance().savePreferenceDataBoolean(activity.getString(R.string.preferances_isSocialLogin), isSocial);
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userName), registerResponsMainModel.getDetails().getUserName());
            // Unlike login, every profile field except user name is replaced by an empty string
            // when null.
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userPhone),registerResponsMainModel.getDetails().getUserPhone()!=null?registerResponsMainModel.getDetails().getUserPhone():"");
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_profile_pic),registerResponsMainModel.getDetails().getProfilePic()!=null? registerResponsMainModel.getDetails().getProfilePic():"");
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_emailId),registerResponsMainModel.getDetails().getEmail()!=null?registerResponsMainModel.getDetails().getEmail():"");
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_firstName), registerResponsMainModel.getDetails().getFirstName()!=null?registerResponsMainModel.getDetails().getFirstName():"");
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_lastName), registerResponsMainModel.getDetails().getLastName()!=null?registerResponsMainModel.getDetails().getLastName():"");

            // A new account starts with a cart count of 0 and the login flag set to false.
            MyApplication.getmInstance().savePreferenceDataInt(activity.getString(R.string.preferances_cartcount), 0);

            MyApplication.getmInstance().savePreferenceDataBoolean(activity.getString(R.string.preferances_islogin),false);

            // Opens the same OTP screen as a successful login, with the same three arguments.
            OtpVerify otpVerify = new OtpVerify();
            Bundle args = new Bundle();
            args.putString(activity.getString(R.string.preferances_userID), registerResponsMainModel.getDetails().getUserId());
            args.putString(activity.getString(R.string.bdl_phone), registerResponsMainModel.getDetails().getUserPhone());
            args.putString(activity.getString(R.string.otp), registerResponsMainModel.getDetails().getOtp());
            otpVerify.setArguments(args);
            Utils.addNextFragment(activity, otpVerify, this, false);
        }else {
            // Any status other than 1 shows the server message and leaves the form as it was.
            CustomToast.show(getActivity() ,registerResponsMainModel.getMsg());
        }
    }


    @Override
    public void onPause() {

        super.onPause();

    }

}
