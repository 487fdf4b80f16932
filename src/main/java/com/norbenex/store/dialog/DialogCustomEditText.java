/*
 * Runs the wallet top-up dialog in three steps. onCreateDialog styles a centred, full-width,
 * untitled window and inflates the form. initializeComponent hides the gateway buttons that the
 * stored gateway settings switch off, and onClick validates before answering. The answer goes
 * straight to the fragment set with setTargetFragment, so the dialog must be shown with a target
 * and a request code.
 */
package com.norbenex.store.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.JSONUtils;

/**
 * Wallet top-up: asks for an amount and a gateway, then hands "amount" and "payment_method"
 * ("1" Razorpay, "2" Paytm) to the target fragment with RESULT_OK. Cancel only dismisses.
 */
public class DialogCustomEditText extends DialogFragment implements View.OnClickListener {
    private TextView tvCancel, tvSubmit;
    private EditText etAmount;
    private RadioGroup rgPayment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationTultip;
        dialog.setCanceledOnTouchOutside(true);
        // requestFeature must run before setContentView below; Android refuses it once content has
        // been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_custom_edit_text);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        // After the content is set, the window's width is widened to the screen and written back
        // through setAttributes.
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(param);
        initializeComponent(dialog);
        return dialog;
    }

    protected void initializeComponent(Dialog dialog) {
        tvCancel = dialog.findViewById(R.id.dialog_custom_edit_text_tvCancel);
        tvSubmit = dialog.findViewById(R.id.dialog_custom_edit_text_tvSubmit);
        etAmount = dialog.findViewById(R.id.dialog_custom_edit_text_etAmount);
        rgPayment = dialog.findViewById(R.id.dialog_custom_edit_text_rgPayment);
        RadioButton rbRazorpay = dialog.findViewById(R.id.dialog_custom_edit_text_rbRazorpay);
        RadioButton rbPayTm = dialog.findViewById(R.id.dialog_custom_edit_text_rbPaytm);

        // Only the gateways the server switched on are offered, as in PaymentFragment.
        JSONUtils paymentObj = new JSONUtils(MyApplication.gatewaysString());
        // A button shows only when its flag is exactly "1"; any other value hides it.
        rbRazorpay.setVisibility(paymentObj.getString("razorpay_show").equals("1") ? View.VISIBLE : View.GONE);
        rbPayTm.setVisibility(paymentObj.getString("paytm_show").equals("1") ? View.VISIBLE : View.GONE);

        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            dismiss();
        } else if (v == tvSubmit) {
            // The amount is only trimmed and checked for emptiness, not parsed. " 250 " is passed
            // on as the text "250", and spaces alone count as empty.
            String amount = etAmount.getText().toString().trim();
            // getCheckedRadioButtonId returns -1 when no button in the group is checked.
            int checkedId = rgPayment.getCheckedRadioButtonId();
            if (amount.isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_amount));
            } else if (checkedId == -1) {
                CustomToast.show(getActivity(), getString(R.string.select_payment_method));
            } else {
                Intent intent = new Intent();
                intent.putExtra("amount", amount);
                // Any checked button other than the Razorpay one maps to "2".
                intent.putExtra("payment_method", checkedId == R.id.dialog_custom_edit_text_rbRazorpay ? "1" : "2");
                // The result bypasses the activity: the dialog calls the target's onActivityResult
                // directly, then dismisses itself.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismiss();
            }
        }
    }
}
