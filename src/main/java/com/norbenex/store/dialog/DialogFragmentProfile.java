/*
 * Lets the user edit first name, last name, phone and email, and pick a new picture, then sends
 * the update through an injected presenter and stores the returned fields in shared preferences.
 * onCreate captures the activity and injects the presenter, and onCreateDialog builds a
 * full-screen dialog that initializeComponent fills from preferences. Tapping change checks the
 * camera and storage permissions, shows a bottom sheet for camera or gallery, and passes the
 * activity result to CropHelper with this fragment as handler; onCompressed then sets imagePath
 * and the preview. Saving validates the fields and calls the presenter, whose showResponse or
 * showError hides the progress dialog again.
 */
package com.norbenex.store.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.imagecrop.BitmapUtil;
import com.norbenex.store.imagecrop.CropHandler;
import com.norbenex.store.imagecrop.CropHelper;
import com.norbenex.store.imagecrop.CropParams;
import com.norbenex.store.model.profile.ProfileMainModel;
import com.norbenex.store.mvp.profile.DaggerProfileScreenComponent;
import com.norbenex.store.mvp.profile.ProfileScreen;
import com.norbenex.store.mvp.profile.ProfileScreenModule;
import com.norbenex.store.mvp.profile.ProfileScreenPresenter;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Objects;

import javax.inject.Inject;

public class DialogFragmentProfile extends DialogFragment implements View.OnClickListener, ProfileScreen.View, CropHandler {

    /**
     * Filled by setupDagger during onCreate, so saveData depends on onCreate having run first.
     */
    @Inject
    ProfileScreenPresenter mainPresenter;
    private Activity activity;
    private TextView tvCancel, tvSave, tvChange;
    private EditText etFirstName, etLastName, etPhone, etEmail;
    private ImageView ivProfile;
    /**
     * imagePath starts empty, so a save made without picking a new picture sends "" as the image
     * path; the name, phone and email fields are copied from the edit texts when save is tapped.
     */
    private String fname, lName, gendar, phone, email, imagePath = "";
    private ImageLoader imgLoader;
    private MyApplication myApplication;
    private DisplayImageOptions displayImageOptions, displayImageOptionsBig;
    private Dialog dialogProfilePicture;
    /**
     * Created anew each time the picture menu opens; openGallery, openCamera and the crop
     * callbacks all read it, so they rely on that menu having been shown first.
     */
    private CropParams mCropParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setupDagger();

    }

    private void setupDagger() {
        // The application context is cast to MyApplication to reach its network component, and the
        // module receives this fragment as the view that gets showResponse and showError.
        DaggerProfileScreenComponent.builder().netComponent(((MyApplication) activity.getApplicationContext()).getNetComponent())
                .profileScreenModule(new ProfileScreenModule(this)).build().inject(this);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationTultip;

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come before setContentView, since requesting a window feature after the content is
        // set throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_profile_update);
        // Sizing is applied after setContentView so the dialog covers the whole screen rather than
        // wrapping the layout.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        initializeComponent(dialog);

        return dialog;
    }

    protected void initializeComponent(Dialog dialog) {
        tvCancel = dialog.findViewById(R.id.dailog_edit_profile_tvCancel);
        tvSave = dialog.findViewById(R.id.dailog_edit_profile_tvSave);
        tvChange = dialog.findViewById(R.id.dailog_edit_profile_tvChange);
        etFirstName = dialog.findViewById(R.id.dailog_edit_profile_etFirstName);
        etLastName = dialog.findViewById(R.id.dailog_edit_profile_etLastName);
        etPhone = dialog.findViewById(R.id.dailog_edit_profile_etPhone);
        etEmail = dialog.findViewById(R.id.dailog_edit_profile_etEmail);
        ivProfile = dialog.findViewById(R.id.dailog_edit_profile_ivProfile);
        myApplication = (MyApplication) activity.getApplicationContext();
        imgLoader = myApplication.getImageLoader();

        // The placeholder shows while loading, for an empty URI and on failure; RGB_565 stores two
        // bytes per pixel instead of four, which halves bitmap memory.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_placeholder)
                .showImageForEmptyUri(R.drawable.ic_placeholder)
                .showImageOnFail(R.drawable.ic_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        displayImageOptionsBig = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_placeholder)
                .showImageForEmptyUri(R.drawable.ic_placeholder)
                .showImageOnFail(R.drawable.ic_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvChange.setOnClickListener(this);

        // Each preference read falls back to "" when the key is missing, so a new user sees empty
        // fields rather than the text "null".
        String userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
        String userPhone = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userPhone), "");
        String emailId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_emailId), "");
        String firstName = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_firstName), "");
        String lastName = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_lastName), "");
        String gendar = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_gendar), "");
        String userName = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userName), "");
        String profilePic = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_profile_pic), "");

        etFirstName.setText("" + firstName);
        etLastName.setText("" + lastName);
        etPhone.setText("" + userPhone);
        etEmail.setText("" + emailId);
        // When no picture has been stored, profilePic is "", which the image loader treats as an
        // empty URI and shows the placeholder for.
        imgLoader.displayImage(profilePic, ivProfile, displayImageOptionsBig);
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
        if (view == tvCancel)
            dismiss();
        else if (view == tvSave) {

            // Kept in fields because saveData reads them later to build the update request.
            fname = etFirstName.getText().toString();
            lName = etLastName.getText().toString();
            phone = etPhone.getText().toString();
            email = etEmail.getText().toString();
            // Only first name and phone are required, and first name is checked first; for
            // example, first name "Ana" with an empty phone shows the phone prompt and sends
            // nothing.
            if (fname.isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_first_name));
            } else if (etPhone.getText().toString().isEmpty()) {
                CustomToast.show(getActivity(), getString(R.string.enter_your_phone));
            } else {
                saveData();
            }


        } else if (view == tvChange) {
            // Opens the picture menu only after permissions are confirmed, either at once or
            // through onRequestPermissionsResult.
            chekPermition();

        }
    }


    private void saveData() {
        if (Utils.isOnline(activity, true)) {
            Utils.showProgressDialog(getActivity());
            // The user id is read from preferences on every save rather than kept on the fragment.
            String userId = MyApplication.getmInstance().getSharedPreferences().getString(getString(R.string.preferances_userID), "");
            // The full name is first and last joined by a space, so "Ana" and "" give "Ana ". The
            // presenter answers through showResponse or showError, and both hide the progress
            // dialog shown above.
            mainPresenter.updateProfile(email, userId, fname, lName, fname + " " + lName, phone, imagePath);
        } else {
            CustomToast.show(getActivity(), getString(R.string.check_connection));
        }
    }

    @Override
    public void showResponse(ProfileMainModel profileMainModel) {
        Utils.hideProgressDialog();
        // Status 1 counts as success; any other status shows the server message and leaves the
        // dialog open so the user can retry.
        if (profileMainModel.getStatus() == 1) {
            // The username is stored as returned, without the "" fallback applied to the fields
            // below.
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userName), profileMainModel.getDetails().getUsername());
            // A field the server leaves without a value is stored as "".
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userPhone), Objects.toString(profileMainModel.getDetails().getUserPhone(), ""));
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_profile_pic), Objects.toString(profileMainModel.getDetails().getProfilePic(), ""));
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_firstName), Objects.toString(profileMainModel.getDetails().getFirstName(), ""));
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_lastName), Objects.toString(profileMainModel.getDetails().getLastName(), ""));
            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_emailId), Objects.toString(profileMainModel.getDetails().getEmail(), ""));
            // The caller must set a target fragment before showing this dialog; the target
            // receives request code 999 with RESULT_OK and no intent data.
            getTargetFragment().onActivityResult(999, Activity.RESULT_OK, null);
            dismiss();
        } else {
            CustomToast.show(getActivity(), profileMainModel.getMsg());
        }

    }

    @Override
    public void showError(String message) {
        Utils.hideProgressDialog();
        CustomToast.show(getActivity(), message);
    }


    private void showMenuDialogToSetProfilePic() {
        mCropParams = new CropParams(activity);
        // Anchored to the bottom at full width and content height; each option dismisses this
        // sheet before acting so it does not stay above the camera or gallery screen.
        dialogProfilePicture = new Dialog(activity, R.style.picture_dialog_style);
        dialogProfilePicture.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogProfilePicture.setContentView(R.layout.dialog_choose_image);
        WindowManager.LayoutParams layoutParams = dialogProfilePicture.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogProfilePicture.getWindow().setAttributes(layoutParams);
        dialogProfilePicture.show();

        TextView tvCamera = dialogProfilePicture.findViewById(R.id.dialog_choose_image_tvCamera);
        TextView tvGallery = dialogProfilePicture.findViewById(R.id.dialog_choose_image_tvGallery);
        TextView tvCancel = dialogProfilePicture.findViewById(R.id.dialog_choose_image_tvCancel);

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProfilePicture.dismiss();
                openGallery();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProfilePicture.dismiss();
                openCamera();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogProfilePicture.dismiss();

            }
        });
    }


    @Override
    public void onDestroy() {
        // onDestroyView and onDestroy both clear the crop cache, so temporary images are removed
        // when the view goes away even if the fragment instance is kept.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        CropHelper.clearCacheDir();
        super.onDestroyView();
    }


    public void openGallery() {
        mCropParams.refreshUri();
        // With compress set to true, onPhotoCropped skips its work, so the chosen picture is
        // applied only in onCompressed.
        mCropParams.enable = false;
        mCropParams.compress = true;
        Intent intent = CropHelper.buildGalleryIntent(mCropParams, activity);
        // Request code 127 is what onActivityResult matches to pass the gallery result on to
        // CropHelper.
        startActivityForResult(intent, 127);
    }


    private void chekPermition() {
        int cameraPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The menu opens only when both permissions are already granted; otherwise both are
        // requested together under request code 1, and onRequestPermissionsResult continues the
        // flow.
        if ((cameraPermission == PackageManager.PERMISSION_GRANTED)
                && (storagePermission == PackageManager.PERMISSION_GRANTED)) {

            showMenuDialogToSetProfilePic();

        } else {
            requestPermissions(
                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The results follow the requested order, camera at index 0 and storage at index
                // 1, and both must be granted; any other outcome shows a toast, and the user has
                // to tap change again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showMenuDialogToSetProfilePic();
                } else {
                    CustomToast.show(getActivity(), "Permission Denied!");
                }
                return;
            }

        }
    }

    private void openCamera() {
        mCropParams.refreshUri();
        mCropParams.enable = false;
        mCropParams.compress = true;
        Intent intent = CropHelper.buildCameraIntent(mCropParams, activity);
        startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // openGallery and openCamera both set compress to true, so on those paths this branch is
        // skipped and onCompressed applies the picture instead.
        if (!mCropParams.compress) {
            imagePath = uri.getPath();
            Log.d("onPhotoCropped", "imagePath==" + imagePath);
            ivProfile.setImageBitmap(BitmapUtil.decodeUriAsBitmap(activity, uri));
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        // The file path of the compressed image is sent with the next save, while the preview
        // shows the decoded bitmap at once.
        imagePath = uri.getPath();
        ivProfile.setImageBitmap(BitmapUtil.decodeUriAsBitmap(activity, uri));
    }

    /**
     * A cancelled pick leaves imagePath and the preview as they were.
     */
    @Override
    public void onCancel() {

    }

    /**
     * A failed pick also leaves imagePath and the preview unchanged and shows no message.
     */
    @Override
    public void onFailed(String message) {

    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Started from this fragment, so the result comes back to this fragment's onActivityResult
        // with the same request code.
        startActivityForResult(intent, requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery code 127 and the camera code are forwarded, each with its request code
        // unchanged; other results are ignored here.
        if (requestCode == 127) {
            CropHelper.handleResult(this, requestCode, resultCode, data);
        } else if (requestCode == CropHelper.REQUEST_CAMERA) {
            CropHelper.handleResult(this, requestCode, resultCode, data);
        }
    }
}
