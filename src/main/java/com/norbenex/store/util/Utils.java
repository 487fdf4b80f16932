/*
 * Static helpers shared by the app's screens: a connectivity check with an optional settings
 * prompt, input checks, keyboard hiding, one app-wide progress dialog, snackbar or toast messages,
 * fragment navigation inside R.id.flcontainer, a cart counter kept in shared preferences, locale
 * switching and fixed-width dialogs. The progress dialog and the last fragment shown are held in
 * static fields, so every caller sees the same state. Many helpers cast their Context to Activity,
 * or to HomeActivity, and must be called with one.
 */
package com.norbenex.store.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.activity.HomeActivity;

import java.util.Locale;

public class Utils {

    /**
     * Set by the Activity-based addNextFragment and addNextFragmentWithoutHide; the three-argument
     * addNextFragment reads it to reach the FragmentManager, so one of those must have run first.
     */
    public static Fragment curFragment;
    /**
     * The one progress dialog in use; null means none is open. showProgressDialog builds it only
     * when null, so repeated show calls still open a single dialog.
     */
    public static Dialog mDialog;


    /**
     * Maps a stored payment code to a label by array index: 0 gives "COD", 2 gives "PayTM", 4
     * gives "Unknown", and anything below 0 or above 4, such as 5, gives "N/A".
     */
    public static String getPaymentMethod(int paymentMethod){
        String[] methods = {"COD", "Razorpay", "PayTM", "Wallet", "Unknown"};
        return (paymentMethod >= 0 && paymentMethod < methods.length)
                ? methods[paymentMethod] : "N/A";
    }

    /**
     * Returns true when the active network is connected or connecting, and false otherwise,
     * including when there is no active network. The prompt does not block, so false is returned
     * before the user picks a button.
     */
    public static boolean isOnline(Activity context, boolean isShowDialog) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }else {
            if (isShowDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.app_name_new));
                builder.setCancelable(false);
                builder.setMessage(context.getString(R.string.check_connection));
                builder.setPositiveButton(context.getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(i);
                    }
                });
                builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
        return false;
    }

    /**
     * Asks for camera, storage and contacts permissions in one request; the answer arrives in the
     * activity's permission-result callback with request code 1.
     */
    public static void checkPermitionCameraGaller(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, 1);
    }

    public static void log(String msg) {
        Log.d("Log:", msg);
    }

    public static final String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A null input is false; otherwise the whole sequence must match Patterns.EMAIL_ADDRESS, so
     * leading or trailing spaces fail.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The context must be an Activity, since its focused view supplies the window token.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            // Nothing is done when no view in the activity has focus.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void setProgressDialogMessage(String msg){
    }

    /**
     * Builds a title-less, transparent, non-cancelable dialog from R.layout.dialog_progress; the
     * user cannot close it, so each call needs a matching hideProgressDialog.
     */
    public static void showProgressDialog(Activity mActivity) {
        Log.d("S-Log", "showProgressDialog");
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setContentView(R.layout.dialog_progress);
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    public static void hideProgressDialog() {
        Log.d("S-Log", "hideProgressDialog");
        // Only a dialog that is showing is dismissed and cleared; otherwise mDialog keeps its
        // value.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * With isSnackbar true, shows a long Snackbar with a green background and centered text;
     * otherwise shows CustomToast with the context. Any exception, such as from a null view, is
     * printed and swallowed so the caller carries on.
     */
    public static void snackbar(View view, String msg, boolean isSnackbar, Context context) {
        try {
            if (isSnackbar) {
                Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(Color.parseColor("#84af2a"));
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                snackbar.show();
            } else
                CustomToast.show(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds curF over preF with horizontal slides, hides preF and records a back-stack entry, so
     * Back pops curF and shows preF with the reverse animations. The target link with CODE lets
     * curF reach preF through getTargetFragment. This overload leaves curFragment unchanged.
     */
    public static void addNextFragment(Fragment curF, Fragment preF, Integer CODE) {
        // The FragmentManager comes from curFragment's activity, so curFragment must be non-null
        // and attached.
        FragmentTransaction transaction = curFragment.getActivity().getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out, R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        curF.setTargetFragment(preF, CODE);
        // The class simple name serves as both the fragment tag and the back-stack name, so
        // findFragmentByTag and popBackStack can use it.
        transaction.add(R.id.flcontainer, curF, curF.getClass().getSimpleName());
        transaction.hide(preF);
        transaction.addToBackStack(curF.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Same add, hide and back-stack step, with vertical or horizontal slides chosen by the flag,
     * and records curF in curFragment for later three-argument calls.
     */
    public static void addNextFragment(Activity activity, Fragment curF, Fragment preF, boolean vertical) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (vertical) {
            transaction.setCustomAnimations(R.animator.slide_fragment_vertical_right_in, R.animator.slide_fragment_vertical_left_out, R.animator.slide_fragment_vertical_left_in, R.animator.slide_fragment_vertical_right_out);
        } else {
            transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out, R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        }
        transaction.add(R.id.flcontainer, curF, curF.getClass().getSimpleName());
        curFragment = curF;
        transaction.hide(preF);
        transaction.addToBackStack(curF.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Behaves exactly like the Activity-based addNextFragment: preF is hidden here too and
     * curFragment is updated.
     */
    public static void addNextFragmentWithoutHide(Activity activity, Fragment curF, Fragment preF, boolean vertical) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (vertical) {
            transaction.setCustomAnimations(R.animator.slide_fragment_vertical_right_in, R.animator.slide_fragment_vertical_left_out, R.animator.slide_fragment_vertical_left_in, R.animator.slide_fragment_vertical_right_out);
        } else {
            transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out, R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        }
        transaction.add(R.id.flcontainer, curF, curF.getClass().getSimpleName());
        curFragment = curF;
        transaction.hide(preF);
        transaction.addToBackStack(curF.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Same add, hide and back-stack step with the enter, exit, pop_enter and pop_exit animators;
     * curFragment is left unchanged.
     */
    public static void addNextFragmentFadeAnim(Activity activity, Fragment curF, Fragment preF) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
       transaction.setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit);

        transaction.add(R.id.flcontainer, curF, curF.getClass().getSimpleName());
        transaction.hide(preF);
        transaction.addToBackStack(curF.getClass().getSimpleName());
        transaction.commit();
    }

    private void hideForceKeyBoard(Activity act) {
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getWindow().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the count with default 0, adds one or removes one without going below zero (0 stays 0,
     * 3 becomes 2), saves it and asks the activity to refresh its badge. The activity must be a
     * HomeActivity, or the cast fails after the new value is already saved.
     */
    public static void addToCartCount(boolean isAdd,Activity activity) {
        SharedPreferences preferences = MyApplication.getmInstance().getSharedPreferences();
        int cartCount = preferences.getInt(activity.getString(R.string.preferances_cartcount), 0);
        if (isAdd) {
            cartCount = cartCount + 1;
        } else {
            cartCount =cartCount > 0 ? cartCount - 1 : 0;
        }
        MyApplication.getmInstance().savePreferenceDataInt(activity.getString(R.string.preferances_cartcount), cartCount);
        ((HomeActivity)activity).updateCartCount();
    }

    /**
     * Sets the JVM default locale and pushes a fresh Configuration, holding only that locale and
     * its layout direction, into the context's resources; lang must be non-null. A request for
     * "ar" is replaced with "hi" before the Locale is built.
     */
    public static void setLanguage(Context context, String lang) {
        if(lang.equalsIgnoreCase("ar")){
            lang = "hi";
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLayoutDirection(locale);

        // Configuration.setLocale exists from API 24 (N); older versions assign the locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            setSystemLocale(config, locale);
        }
        else
        {
            setSystemLocaleLegacy(config, locale);
        }

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void setSystemLocaleLegacy(Configuration config, Locale locale)
    {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale)
    {
        config.setLocale(locale);
    }

    /**
     * Shows a non-cancelable error dialog whose message is parsed as HTML and whose panel is 90%
     * of screen width in integer pixels: a width of 1080 gives 1080 - 1080 * 10 / 100 = 972.
     * Cancel dismisses it and, when isfinish is true, finishes the activity, so context must then
     * be an Activity; isfinish is unboxed on tap and must be non-null.
     */
    public static void alertError(final Context context, String msg, final Boolean isfinish) {
            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowmanager.getDefaultDisplay().getMetrics(metrics);


            dialog.setContentView(R.layout.alerterror);

            dialog.setCancelable(false);

            LinearLayout lin = dialog.findViewById(R.id.alerterror);
            ViewGroup.LayoutParams ll = lin.getLayoutParams();
            ll.width = metrics.widthPixels - metrics.widthPixels * 10 / 100;
            lin.setLayoutParams(ll);

            TextView tv = dialog.findViewById(R.id.msg);
            TextView tvCancel = dialog.findViewById(R.id.cancel);

            tv.setText(Html.fromHtml(msg));

            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (isfinish) {
                    ((Activity) context).finish();
                }
            });

            dialog.show();

    }

    /**
     * Builds but does not show a non-cancelable dialog, sizing the view layoutID to 85% of screen
     * width: 1080 gives 1080 - 162 = 918. The transparent background is set on the calling
     * activity's window, not the dialog's, so context must be an Activity.
     */
    public static Dialog getDialogView(Context context, Integer layout, Integer layoutID) {
        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((Activity) context).getWindow().setBackgroundDrawableResource(R.color.trans);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        LinearLayout lin = dialog.findViewById(layoutID);
        ViewGroup.LayoutParams ll = lin.getLayoutParams();
        ll.width = metrics.widthPixels - metrics.widthPixels * 15 / 100;
        lin.setLayoutParams(ll);
        return dialog;
    }

    /**
     * Shows a non-cancelable message dialog at the same 85% width; OK dismisses it first and then
     * calls ok_listener, which must be non-null.
     */
    public static void successDialogView(Context context, String massage, successOkListener ok_listener) {
        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((Activity) context).getWindow().setBackgroundDrawableResource(R.color.trans);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        dialog.setContentView(R.layout.success_dialog);
        dialog.setCancelable(false);
        LinearLayout lin = dialog.findViewById(R.id.lay);
        ViewGroup.LayoutParams ll = lin.getLayoutParams();
        ll.width = metrics.widthPixels - metrics.widthPixels * 15 / 100;
        lin.setLayoutParams(ll);

        TextView tv_id = dialog.findViewById(R.id.message);

        tv_id.setText(massage);

        Button ok_btn_id = dialog.findViewById(R.id.ok);
        ok_btn_id.setOnClickListener(view -> {
            dialog.dismiss();
            ok_listener.onClick();
        });

        dialog.show();
    }

    /**
     * Callback run after the success dialog's OK button has closed it.
     */
    public interface successOkListener{
        void onClick();
    }
}
