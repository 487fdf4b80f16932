/*
 * onReceive ignores every other action, reads the retriever's status from the extras and maps it
 * to exactly one of three listener calls: a found code, a time-out or an error text. The listener
 * is set by setOTPListener. With none set, each broadcast is read and then dropped without any
 * call.
 */
package com.norbenex.store.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the OTP (the first run of 4 to 6 digits in the
 * message), a time-out or an error to the listener.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * Null until setOTPListener is called; each branch below checks it before calling.
     */
    private OTPReceiveListener otpListener;

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so a receiver registered for more than one action does not
        // misread their extras.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // The match is greedy and takes the first run found: "code 1234567" yields
                // "123456", and a run of only 3 digits is skipped.
                Matcher matcher = Pattern.compile("\\d{4,6}").matcher(message);
                if (otpListener != null) {
                    if (matcher.find()) {
                        otpListener.onOTPReceived(matcher.group());
                    } else {
                        otpListener.onOTPReceivedError("No OTP in the message");
                    }
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                if (otpListener != null) {
                    otpListener.onOTPTimeOut();
                }
                break;
            // Any other status code is passed on as its text name, for example the text for a
            // failed request.
            default:
                if (otpListener != null) {
                    otpListener.onOTPReceivedError(CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
                }
                break;
        }
    }

    /**
     * Callbacks made by onReceive; only one of them runs for each retrieved broadcast.
     */
    public interface OTPReceiveListener {

        void onOTPReceived(String otp);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }
}
