/*
 * Shows a full-screen dialog built from the add-location layout that asks for a pincode. onCreate
 * only saves the activity. onCreateDialog configures the window, inflates the layout and wires the
 * save, cancel and close controls to this fragment. Cancel and the close icon dismiss at once.
 * Save dismisses only when the pincode field is non-empty and otherwise shows a toast. Nothing is
 * sent back to the caller.
 */
package com.norbenex.store.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenex.store.R;
import com.norbenex.store.util.CustomToast;

public class DialogFragmentChoosPincode extends DialogFragment implements View.OnClickListener {
    /**
     * Saved in onCreate. onCreateDialog runs after onCreate, so the field is set by the time the
     * Dialog is built.
     */
    private Activity activity;
    private TextView tvCancel;
    private TextView tvSave;
    private RelativeLayout rlCurrentLocation;
    private EditText etPinCode;
    private ImageView ivClose;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationTultip;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must precede setContentView, because requestFeature is rejected once content has been
        // added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_add_location);
        // Makes the window fill the screen, and the transparent background above leaves only the
        // layout visible.
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(param);
        initializeComponent(dialog);
        return dialog;
    }

    /**
     * Must run after setContentView, since the ids are looked up inside dialog_add_location. The
     * close icon shares the same listener as the two text buttons.
     */
    protected void initializeComponent(Dialog dialog) {

        rlCurrentLocation = dialog.findViewById(R.id.dailog_add_pincode_rlCurrentLocation);
        tvCancel = dialog.findViewById(R.id.dailog_add_pincode_tvCancel);
        tvSave = dialog.findViewById(R.id.dailog_add_pincode_tvSave);
        etPinCode = dialog.findViewById(R.id.dailog_add_pincode_etPincode);
        ivClose = dialog.findViewById(R.id.dailog_add_pincode_ivClose);

        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        // Cancel and the close icon take the same path and just dismiss.
        if (v == tvCancel) {
            dismiss();
        } else if (v == ivClose) {
            dismiss();
        } else if (v == tvSave) {

            // The only check is emptiness, with no trimming. For example, a pincode of "  " counts
            // as filled and closes the dialog.
            if (etPinCode.getText().toString().isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_pincode));
            } else {
                dismiss();
            }
        }
    }
}
