/*
 * Shows a full-screen, untitled dialog with a transparent background, built from the privacy
 * layout, with a close icon that dismisses it. The host activity is captured in onCreate and used
 * later as the dialog's context, so onCreate must run before onCreateDialog, which the fragment
 * lifecycle guarantees. The close icon is the only view wired to this fragment's click listener.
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
import android.widget.ImageView;

import com.norbenex.store.R;

public class DialogFragmentPrivacy extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreate and used as the context for the dialog; it stays null until onCreate has
     * run.
     */
    private Activity activity;
    private ImageView ivClose;
    private Integer pageNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationTultip;

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The no-title feature must be requested before setContentView below, because Android
        // throws once the window content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_privacy);
        // Width and height are applied after setContentView so the dialog fills the screen instead
        // of wrapping its layout.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        initializeComponent(dialog);
        return dialog;
    }

    protected void initializeComponent(Dialog dialog) {
        ivClose = dialog.findViewById(R.id.dialog_privacy_ivClose);
        ivClose.setOnClickListener(this);

        displayFromAsset("dotcarrotprivacypolicy.pdf");
    }

    // Document rendering is not performed; the asset name is ignored.
    private void displayFromAsset(String assetFileName) {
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
    public void onClick(View view) {
        // Identity comparison is enough here because the stored view instance is the one the
        // listener was attached to.
        if (view == ivClose)
            dismiss();
    }
}
