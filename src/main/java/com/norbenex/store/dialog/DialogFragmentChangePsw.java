/*
 * Shows a full-screen, title-less dialog where the user enters the current password, a new one and
 * a confirmation, checks them locally, and passes them with a stored user ID to an injected
 * presenter. onCreate saves the host activity and builds a per-dialog Dagger component that
 * injects the presenter, with this fragment as its view. That has to happen before onClick can use
 * mainPresenter. onCreateDialog inflates the layout and wires the buttons. The presenter answers
 * through showResponse or showError, and a status of 1 notifies the target fragment with RESULT_OK
 * and closes the dialog.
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
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.model.changePsw.ChangePswModel;
import com.norbenex.store.mvp.changepsw.ChangePswScreen;
import com.norbenex.store.mvp.changepsw.ChangePswScreenModule;
import com.norbenex.store.mvp.changepsw.ChangePswScreenPresenter;
import com.norbenex.store.mvp.changepsw.DaggerChangePswScreenComponent;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;

import javax.inject.Inject;

public class DialogFragmentChangePsw extends DialogFragment implements View.OnClickListener, ChangePswScreen.View {
    /**
     * Saved in onCreate. onCreateDialog needs it to build the Dialog, setupDagger uses it to reach
     * the application object, and onClick passes it to the connectivity check.
     */
    private Activity activity;
    private TextView tvCancel;
    private TextView tvSave;
    /**
     * Read from the three fields on each save click, overwriting the previous values. They are
     * used only inside onClick.
     */
    private String oldPsw, newPsw, confirmPsw;
    private EditText etCurrentPse, etNewPSw, etConfirmPsw;

    /**
     * Set by setupDagger through the component's inject call, so it is null until onCreate has
     * run.
     */
    @Inject
    ChangePswScreenPresenter mainPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be saved before setupDagger, which reads the application context through it. The
        // cast there assumes the application object is a MyApplication.
        activity = getActivity();
        setupDagger();

    }

    /**
     * Combines the app-wide network component with a module that holds this fragment as the view,
     * then writes the presenter into mainPresenter.
     */
    private void setupDagger() {
        DaggerChangePswScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .changePswScreenModule(new ChangePswScreenModule(this))
                .build()
                .inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationTultip;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Has to come before setContentView below, because the platform rejects requestFeature
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_change_psw);
        // Stretches the window to fill the screen in both directions. With the transparent
        // background set above, only the layout's own drawing shows.
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(param);
        initializeComponent(dialog);
        return dialog;
    }

    /**
     * Caches the buttons and fields and makes this fragment the click listener for both buttons.
     * It must run after setContentView, and every id must exist in dialog_change_psw, or
     * setOnClickListener is called on null.
     */
    protected void initializeComponent(Dialog dialog) {

        tvCancel = dialog.findViewById(R.id.dailog_change_psw_tvCancel);
        tvSave = dialog.findViewById(R.id.dailog_change_psw_tvSubmit);
        etCurrentPse = dialog.findViewById(R.id.dailog_change_psw_etCurrentPsw);
        etNewPSw = dialog.findViewById(R.id.dailog_change_psw_etNewPsw);
        etConfirmPsw = dialog.findViewById(R.id.dailog_change_psw_etConfirmPsw);

        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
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
        // Views are matched by reference against the cached fields, so only the two registered
        // TextViews reach a branch.
        if (v == tvCancel) {
            dismiss();
        } else if (v == tvSave) {
            oldPsw = etCurrentPse.getText().toString();
            newPsw = etNewPSw.getText().toString();
            confirmPsw = etConfirmPsw.getText().toString();

            // Checks run in this order and stop at the first failure, showing one toast: empty
            // old, empty new, empty confirmation, then mismatch. For example, old "a", new "b",
            // confirm "c" passes the empty checks and stops at the mismatch toast. Comparison is
            // exact, with no trimming.
            if (oldPsw.isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_old_password));
            } else if (newPsw.isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_new_password));
            } else if (confirmPsw.isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_confirm_password));
            } else if (!newPsw.equals(confirmPsw)) {
                CustomToast.show(getActivity(), getString(R.string.password_confirm_not_match));
            } else if (Utils.isOnline(activity, true)) {
                // User ID from shared preferences, defaulting to an empty string when none is
                // stored; it is sent as is.
                String userID = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
                mainPresenter.changePassword(oldPsw, newPsw, userID);
            } else {
                CustomToast.show(getActivity(), getString(R.string.check_connection));
            }
        }
    }

    /**
     * Called by the presenter with the server reply. Only status 1 reports back and closes. Any
     * other status leaves the dialog open and shows nothing.
     */
    @Override
    public void showResponse(ChangePswModel response) {
        if (response.getStatus() == 1) {
            // Requires a target fragment set by whoever showed this dialog. The request code 999
            // and RESULT_OK reach that fragment's onActivityResult directly.
            getTargetFragment().onActivityResult(999, Activity.RESULT_OK, null);
            dismiss();
        }
    }

    /**
     * Shows the presenter's message unchanged, and the dialog stays open so the user can try
     * again.
     */
    @Override
    public void showError(String errorMessage) {
        CustomToast.show(getActivity(), errorMessage);
    }
}
