/*
 * Verifies a phone login by one-time code, which the user either types or has read from an
 * incoming SMS; VerifyOTP posts it with device details to the server. initComponents reads the
 * user id, phone and code from the fragment arguments, registers an SMSReceiver and starts a
 * two-minute countdown that keeps the resend button disabled. Resend calls UserLogin, which on
 * success registers the SMS listener again and restarts the timer. The receiver and timer are
 * fields shared by these methods; the receiver is unregistered in onOTPReceived or onDestroy, and
 * the timer is cancelled in onDestroy.
 */
package com.norbenex.store.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chaos.view.PinView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.AppSignatureHashHelper;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.SMSReceiver;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OtpVerify extends BaseFragment implements SMSReceiver.OTPReceiveListener {
    PinView pinView;
    TextView done;
    Activity activity;
    ImageView back;
    TextView ttts, mobile, resendButton;
    CountDownTimer countDownTimer;
    /**
     * mobileStr and keyhash are sent again on each resend request; otpVal holds the code from the
     * arguments or from the latest resend reply.
     */
    String mobileStr, user_id, otpVal, keyhash;
    SMSReceiver smsReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otp_verify_fragment, container, false);
        initToolbar();
        initComponents(view);
        setHasOptionsMenu(true);
        return view;
    }


    private void setTimer() {
        resendButton.setEnabled(false);
        // Runs 120000 ms with 1000 ms ticks, so the label counts down from about 120 seconds. Long
        // division truncates, so 45500 ms left shows 45. onFinish hides the label and enables
        // resend.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ttts.setVisibility(View.VISIBLE);
                ttts.setText("OTP Valid for : " + millisUntilFinished / 1000 + " seconds");
            }

            @Override
            public void onFinish() {
                ttts.setVisibility(View.GONE);
                resendButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void initComponents(View view) {
        pinView = view.findViewById(R.id.pinView);
        done = view.findViewById(R.id.done);
        back = view.findViewById(R.id.back);
        ttts = view.findViewById(R.id.ttts);
        mobile = view.findViewById(R.id.mobile);
        resendButton = view.findViewById(R.id.resendButton);

        Bundle arguments = getArguments();
        // The argument keys are string resources, so the fragment that opens this one must store
        // the user id, phone and code under those same resource strings.
        user_id = arguments.getString(activity.getString(R.string.preferances_userID));
        mobileStr = arguments.getString(activity.getString(R.string.bdl_phone));
        otpVal = arguments.getString(activity.getString(R.string.otp));
        mobile.setText(mobileStr);
        // Takes the first hash returned by AppSignatureHashHelper; it is sent as msg_key when a
        // new code is requested.
        keyhash = new AppSignatureHashHelper(getActivity()).getAppSignatures().get(0);
        Log.i("HashKey:", keyhash + " USER ID " + user_id);
        // The fragment itself is the click listener for all three views, and onClick tells them
        // apart by comparing view identity.
        resendButton.setOnClickListener(this);
        done.setOnClickListener(this);
        back.setOnClickListener(this);
        startSMSListener();
        setTimer();
    }

    public void initToolbar() {
        Utils.curFragment = this;
        ((HomeActivity) activity).setUpToolbar(activity.getString(R.string.otp_verify), false, false, false, false);
    }

    @Override
    public void onClick(View v) {
        if (v == resendButton) {
            UserLogin();
        } else if (v == done) {
            VerifyOTP(pinView.getText().toString());
        } else if (v == back) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
            setHasOptionsMenu(true);
        }
    }

    /**
     * Registers a new SMSReceiver for SMS_RETRIEVED_ACTION, then asks the SmsRetriever client to
     * start listening; the outcome of the start task triggers no action. Each call creates a new
     * receiver, so an earlier one must be unregistered first, as UserLogin does.
     */
    private void startSMSListener() {
        try {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            getActivity().registerReceiver(smsReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(getActivity());

            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {


                    // API successfully started
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    // Fail to start API
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onOTPReceived(String otp) {
        // A code read from SMS is verified the same way as a typed one. The receiver is then
        // unregistered and the field nulled so onDestroy does not unregister it again.
        VerifyOTP(otp);
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    public void onOTPTimeOut() {
        showToast("OTP Time out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        showToast(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver is still held; onOTPReceived clears the field after its
        // own unregister.
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showToast(String msg) {
        Log.d("OTP_CALL", msg);
        CustomToast.show(getActivity(), msg);
    }


    private void VerifyOTP(String otp) {
        // An empty user id stops here with a toast, and no request is sent.
        if (user_id.isEmpty()) {
            CustomToast.show(getActivity(), "USER ID NOT EXITS!");
        } else {
            Utils.showProgressDialog(getActivity());
            String deviceID = Utils.getDeviceID(activity);
            String DeviceToken = FirebaseInstanceId.getInstance().getToken();
            Map<String, String> map = new HashMap<>();
            map.put("otp", otp);
            map.put("user_id", user_id);
            map.put("device_token", DeviceToken);
            map.put("device_id", deviceID);
            map.put("device_type", "0");
            new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/VerifyOTP", map, new VolleyRequest.StringResponseListner() {
                @Override
                public void onResponse(String response) {
                    Utils.hideProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        // On status 1 the login flag and user id are saved to preferences and
                        // HomeActivity.setLoad is called. Popping with a null name and
                        // POP_BACK_STACK_INCLUSIVE then empties the whole back stack, removing
                        // this fragment and every one before it.
                        if (object.getInt("status") == 1) {

                            MyApplication.getmInstance().savePreferenceDataBoolean(activity.getString(R.string.preferances_islogin), true);
                            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userID), user_id);
                            ((HomeActivity) activity).setLoad();
                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else {
                            CustomToast.show(getActivity(), object.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.show(getActivity(), e.getLocalizedMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    Utils.hideProgressDialog();
                }
            });

        }
    }

    /**
     * Asks the server to send a new code to mobileStr, passing keyhash as msg_key. On status 1 it
     * keeps the returned code in otpVal and restarts listening; otherwise it shows the server's
     * msg.
     */
    private void UserLogin() {
        Utils.showProgressDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("user_phone", mobileStr);
        map.put("msg_key", keyhash);
        new VolleyRequest(getActivity(), WsConstants.BASE_URL + "api/UserLogin", map, new VolleyRequest.StringResponseListner() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 1) {
                        JSONObject details = object.getJSONObject("details");
                        otpVal = details.getString("otp");
                        // The new code is listened for afresh: the last listener may be gone or timed out.
                        if (smsReceiver != null) {
                            getActivity().unregisterReceiver(smsReceiver);
                        }
                        startSMSListener();
                        // The countdown restarts only on success, which disables resend again for
                        // another two minutes.
                        setTimer();


                    } else {
                        CustomToast.show(getActivity(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Utils.hideProgressDialog();
            }
        });
    }
}
