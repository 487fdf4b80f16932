/*
 * Collects free-text feedback and a type picked in a radio group, checks both locally, and, when
 * online, sends them with the stored user ID through an injected presenter. onCreate builds the
 * Dagger component with this fragment as the view. onCreateDialog sets up the full-screen window
 * and stores the Dialog in a field, because onClick needs it to find the checked radio button. The
 * presenter answers through showResponse, which closes the dialog on status 1, or through
 * showError, which shows the message.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.model.feedback.FeedbackModel;
import com.norbenex.store.mvp.feedback.DaggerFeedbackScreenComponent;
import com.norbenex.store.mvp.feedback.FeedbackScreen;
import com.norbenex.store.mvp.feedback.FeedbackScreenModule;
import com.norbenex.store.mvp.feedback.FeedbackScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;

import javax.inject.Inject;

public class DialogFragmentFeedback extends DialogFragment implements View.OnClickListener, FeedbackScreen.View {
    private Activity activity;
    private TextView tvCancel;
    private TextView tvSend;
    private EditText etFeedback;
    private RadioGroup radioGroup;
    /**
     * Stored by initializeComponent so onClick can find the selected RadioButton. The local
     * variable of the same name in onCreateDialog shadows it there.
     */
    private Dialog dialog;

    /**
     * Injected by setupDagger during onCreate, so it is null before that.
     */
    @Inject
    FeedbackScreenPresenter mainPresenter;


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

        DaggerFeedbackScreenComponent.builder()
                .netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .feedbackScreenModule(new FeedbackScreenModule(this))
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
        dialog.setContentView(R.layout.dialog_feedback);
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
     * Stores the Dialog before the lookups so onClick can reach its views later. It must run after
     * setContentView, or the lookups find nothing.
     */
    protected void initializeComponent(Dialog dialog) {
        this.dialog = dialog;
        tvCancel = dialog.findViewById(R.id.dailog_send_feedback_tvCancel);
        tvSend = dialog.findViewById(R.id.dailog_send_feedback_tvSubmit);
        etFeedback = dialog.findViewById(R.id.dailog_send_feedback_etDes);
        radioGroup = dialog.findViewById(R.id.rgType);


        tvCancel.setOnClickListener(this);
        tvSend.setOnClickListener(this);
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
        } else if (v == tvSend) {
            // Checks run in order and stop at the first failure: empty text, no button checked,
            // then offline. For example, text "ok" with no button checked gives -1 from
            // getCheckedRadioButtonId and shows the second toast.
            if (etFeedback.getText().toString().isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_description));
            } else if (radioGroup.getCheckedRadioButtonId() == -1) {
                CustomToast.show(getActivity(), "Please select any feedback .");
            } else if (Utils.isOnline(activity, true)) {
                // User ID from shared preferences, defaulting to an empty string when none is
                // stored.
                String userID = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");

                int selectedId = radioGroup.getCheckedRadioButtonId();
                // Safe to use because the -1 case was rejected above, so the id names a
                // checked button inside this dialog.
                RadioButton selectedRadioButton = dialog.findViewById(selectedId);
                // The type depends on the button label matching the feedback string resource.
                // Changing that label in the layout or a translation so it no longer matches would
                // send "1" for the feedback button.
                String feedbackType;

                // "0" for feedback, "1" for any other selected type
                if (selectedRadioButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.feedback))) {
                    feedbackType = "0";
                } else {
                    feedbackType = "1";
                }
                // Sends the raw, untrimmed text. The reply arrives later through showResponse or
                // showError.
                mainPresenter.feedBack(feedbackType, etFeedback.getText().toString(), userID);
            } else {
                CustomToast.show(getActivity(), getString(R.string.check_connection));
            }
        }
    }

    /**
     * Called by the presenter with the reply. Only status 1 closes the dialog; any other status
     * leaves it open and shows nothing.
     */
    @Override
    public void showResponse(FeedbackModel response) {
        if (response.getStatus() == 1) {
            dismiss();
        }
    }

    /**
     * Shows the presenter's message unchanged, and the dialog stays open so the user can resend.
     */
    @Override
    public void showError(String errorMessage) {
        CustomToast.show(getActivity(), errorMessage);
    }
}
