/*
 * Asks for an email address, validates it, and has an injected presenter start a password reset
 * for it, with a progress dialog shown while the request runs. onCreate saves the activity and
 * builds the Dagger component with this fragment as the view. That has to happen before onClick
 * can use the presenter. Both reply paths, showResponse and showError, hide the progress dialog
 * before showing a toast, so the dialog that onClick shows is closed whichever way the request
 * ends.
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
import com.norbenex.store.model.forgot.ForgotResponseModel;
import com.norbenex.store.mvp.forgot.DaggerForgotScreenComponent;
import com.norbenex.store.mvp.forgot.ForgotScreen;
import com.norbenex.store.mvp.forgot.ForgotScreenModule;
import com.norbenex.store.mvp.forgot.ForgotScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;

import javax.inject.Inject;

public class DialogFragmentForgotPsw extends DialogFragment implements View.OnClickListener, ForgotScreen.View {
    /**
     * Saved in onCreate and used to build the Dialog and to reach the application object in
     * setupDagger.
     */
    private Activity activity;
    private TextView tvCancel;
    private TextView tvSave;
    private EditText etEmail;

    /**
     * Injected by setupDagger during onCreate, so it is null before that.
     */
    @Inject
    ForgotScreenPresenter mainPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setupDagger();
    }

    /**
     * Combines the app-wide network component with a module that holds this fragment as the view,
     * then injects mainPresenter.
     */
    private void setupDagger() {
        DaggerForgotScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .forgotScreenModule(new ForgotScreenModule(this))
                .build()
                .inject(this);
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
        dialog.setContentView(R.layout.dialog_forgot_psw);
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
     * Must run after setContentView so the ids resolve inside dialog_forgot_psw, and both buttons
     * route to onClick.
     */
    protected void initializeComponent(Dialog dialog) {
        tvCancel = dialog.findViewById(R.id.dailog_forgot_tvCancel);
        tvSave = dialog.findViewById(R.id.dailog_forgot_tvSubmit);
        etEmail = dialog.findViewById(R.id.dailog_forgot_etEmail);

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
        if (v == tvCancel) {
            dismiss();
        } else if (v == tvSave) {
            // Emptiness is checked before format, so an empty field shows the first toast and
            // never reaches isValidEmail. Unlike the other dialogs, no connectivity check is made
            // before the request.
            if (etEmail.getText().toString().isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_your_email));
            } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
                CustomToast.show(getActivity(), getString(R.string.val_enter_valid_email));
            } else {
                // The progress dialog is shown before the request so that the hide in either
                // callback has a matching show.
                Utils.showProgressDialog(getActivity());
                mainPresenter.doForgot(etEmail.getText().toString());
            }
        }
    }

    /**
     * Called by the presenter with the reply. It hides the progress dialog from onClick first,
     * then shows the server's message.
     */
    @Override
    public void showResponse(ForgotResponseModel response) {
        Utils.hideProgressDialog();
        // The dialog stays open and the server message is shown, whatever the status.
        CustomToast.show(getActivity(), response.getMsg());
    }

    /**
     * Same order as showResponse: the progress dialog is hidden first, then the text is shown, and
     * the dialog stays open for another try.
     */
    @Override
    public void showError(String errorMessage) {
        Utils.hideProgressDialog();
        CustomToast.show(getActivity(), errorMessage);
    }
}
