/*
 * Robolectric tests that drive HomeActivity through its account screens against an in-process stub
 * server, then check both what the screens show and what the stub's database holds. Each test
 * launches the activity, most after loggedIn, then types and clicks through small helpers and
 * waits for network replies with waitFor or settle before asserting. Utils.curFragment is read as
 * the screen in front, and the app's shared preferences as its stored session, so a test checks
 * both sides of every step.
 */
package com.norbenex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.activity.SplashActivity;
import com.norbenex.store.fragment.AddAddressFragment;
import com.norbenex.store.fragment.CartListFragment;
import com.norbenex.store.fragment.LoginSignUpFragment;
import com.norbenex.store.fragment.MyAccountFragment;
import com.norbenex.store.fragment.OtpVerify;
import com.norbenex.store.fragment.ReferEarn;
import com.norbenex.store.util.AppSignatureHashHelper;
import com.norbenex.store.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Log-in and sign-up by OTP, session check, log-out, my account, addresses, profile, password. */
public class AccountJobsTest extends ShopTestBase {

    /**
     * Text of the message view inside the latest custom toast, or null if no toast has been shown
     * yet.
     */
    private String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    private void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by idle(300), so work posted by the click has run before the next
     * step.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(300);
    }

    /**
     * Missing keys read as "", which is how the tests recognise a cleared session value.
     */
    private String pref(int key) {
        return MyApplication.getmInstance().getSharedPreferences().getString(app.getString(key), "");
    }

    /** Lets a request reach the stub server and its answer come back to the main thread. */
    private static void settle() {
        // A real sleep is used because the request and reply cross other threads; an interrupt
        // fails the test.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(100);
    }

    private View screen() {
        // Read again at each step, so after a navigation it returns the new screen's root view.
        return Utils.curFragment.getView();
    }

    /** Logged in, home shown with the drawer filled by verifyUser, then drawer "Profile". */
    private MyAccountFragment openMyAccount(HomeActivity home) {
        // The stored name appearing shows the session check has finished, so the drawer's profile
        // entry is ready to click.
        waitFor(() -> pref(R.string.preferances_userName).equals("Ann Lee"));
        click(home.getWindow().getDecorView(), R.id.profile_v);
        RecyclerView list = home.findViewById(R.id.fragment_myaccount_rvAddress);
        // Waits until the list shows as many rows as the stub holds for user 1, so callers may
        // index rows safely.
        waitFor(() -> list.getAdapter().getItemCount() == server.db.rows(server.db.addresses, "user_id", "1").size());
        return (MyAccountFragment) Utils.curFragment;
    }

    @Test
    public void loginByPhoneAndOtp() {
        // One cart line with quantity 2 is seeded before launch; after login the badge reads "1",
        // so it counts lines, not units.
        StubServer.CartLine line = new StubServer.CartLine();
        line.cart_id = "9";
        line.user_id = "1";
        line.product_id = server.db.products.get(0).product_id;
        line.variant_id = server.db.products.get(0).variants.get(0).variant_id;
        line.qty = 2;
        server.db.cart.add(line);
        HomeActivity home = launch();
        click(home.getWindow().getDecorView(), R.id.login_v);
        assertTrue(Utils.curFragment instanceof LoginSignUpFragment);

        // A 5-digit number fails the check on the device: an error text shows and no OTP is stored
        // on the server.
        type(screen(), R.id.etPhone, "98765");
        click(screen(), R.id.tvLoginButton);
        settle();
        assertTrue(texts(home).contains(app.getString(R.string.val_enter_phone)));
        assertNull(server.db.user("1").otp);

        type(screen(), R.id.etPhone, "9876543210");
        click(screen(), R.id.tvLoginButton);
        waitFor(() -> Utils.curFragment instanceof OtpVerify);
        idle(1000);
        assertEquals("9876543210", ((TextView) screen().findViewById(R.id.mobile)).getText().toString());
        assertTrue(((TextView) screen().findViewById(R.id.ttts)).getText().toString().startsWith("OTP Valid for : 11"));
        assertFalse(screen().findViewById(R.id.resendButton).isEnabled());
        // The resend button is disabled at first and enabled only after 120000 ms of idle time.
        idle(120000);
        assertTrue(screen().findViewById(R.id.resendButton).isEnabled());

        // A wrong code shows the toast and leaves the stored OTP in place on the server.
        type(screen(), R.id.pinView, "0000");
        click(screen(), R.id.done);
        waitFor(() -> "Invalid OTP".equals(toast()));
        assertNotNull(server.db.user("1").otp);

        // The SMS Retriever hands the message (ending in the app's hash) to SMSReceiver, which verifies its code.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your OTP is " + server.db.user("1").otp + " "
                        + new AppSignatureHashHelper(app).getAppSignatures().get(0));
        // Success is awaited as an empty back stack together with the server clearing the OTP,
        // which shows the code was used.
        home.sendBroadcast(sms);
        waitFor(() -> home.getFragmentManager().getBackStackEntryCount() == 0 && server.db.user("1").otp == null);
        waitFor(() -> home.findViewById(R.id.profile_v).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.login_v).getVisibility());
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        TextView badge = home.findViewById(R.id.tvCartCount);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The token stored on the device must equal the one the server recorded at login.
        assertEquals(pref(R.string.preferances_token), server.db.user("1").device_token);
    }

    @Test
    public void signUpWithOtp() {
        HomeActivity home = launch();
        click(home.getWindow().getDecorView(), R.id.login_v);
        type(screen(), R.id.etPhone, "9000000001");
        click(screen(), R.id.tvLoginButton);
        // An unregistered number switches to the sign-up form with the number already filled in.
        waitFor(() -> screen().findViewById(R.id.fragment_signup_cvSignup).getVisibility() == View.VISIBLE);
        assertEquals("This number is not registered, please sign up", toast());
        assertEquals("9000000001", ((TextView) screen().findViewById(R.id.fragment_signup_etPhone)).getText().toString());

        // The user count is kept, so the empty submit below can be shown to add no user and to
        // show the first-name error.
        int users = server.db.users.size();
        click(screen(), R.id.tvSignUpButton);
        settle();
        assertTrue(texts(home).contains(app.getString(R.string.val_enter_fname)));
        assertEquals(users, server.db.users.size());

        type(screen(), R.id.fragment_signup_etFirstName, "Bob");
        type(screen(), R.id.fragment_signup_etLastName, "Ray");
        type(screen(), R.id.fragment_signup_etEmail, "bob@shop.example");
        type(screen(), R.id.etSignUpReferalCode, "ANN1");
        click(screen(), R.id.tvSignUpButton);
        waitFor(() -> Utils.curFragment instanceof OtpVerify);
        // The new user is appended, so it sits at the old count's index.
        StubServer.User bob = server.db.users.get(users);
        assertEquals("bob@shop.example", bob.email);
        // The referral code is sent with the sign-up; user 1's wallet must then read 300.
        assertEquals(300, server.db.user("1").wallet, 0.001);

        // The right code is read straight from the stub's record of the new user.
        type(screen(), R.id.pinView, bob.otp);
        click(screen(), R.id.done);
        waitFor(() -> bob.verified && home.findViewById(R.id.profile_v).getVisibility() == View.VISIBLE);
        waitFor(() -> ((TextView) home.findViewById(R.id.user_name)).getText().toString().equals("Bob Ray"));
        assertEquals(bob.user_id, pref(R.string.preferances_userID));
    }

    @Test
    public void everyResumeChecksTheSession() throws Exception {
        loggedIn();
        HomeActivity home = launch();
        TextView name = home.findViewById(R.id.user_name);
        waitFor(() -> name.getText().toString().equals("Ann Lee"));

        // A change made only on the server shows on the next pause and resume, so each resume asks
        // the server again.
        server.db.user("1").first_name = "Anna";
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor(() -> name.getText().toString().equals("Anna Lee"));

        // a server that stalls: the request times out (first try and one retry) and the user stays
        synchronized (server) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            Thread.sleep(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS * 3);
            waitFor(() -> "Timeout Error".equals(toast()));
        }
        // A time-out only shows a toast; the activity stays open.
        assertFalse(home.isFinishing());

        // With no users on the server the session check fails: the activity finishes, the splash
        // screen starts and every preference is wiped.
        server.db.users.clear();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor(home::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your session has ended, please log in again", toast());
        assertTrue(MyApplication.getmInstance().getSharedPreferences().getAll().isEmpty());
    }

    @Test
    public void logoutShowsTheGuestDrawer() {
        loggedIn();
        HomeActivity home = launch();
        waitFor(() -> pref(R.string.preferances_userName).equals("Ann Lee"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.logout_v).getVisibility());

        // Log-out clears the stored user id and asks to start HomeActivity again.
        click(home.getWindow().getDecorView(), R.id.logout_v);
        assertEquals("", pref(R.string.preferances_userID));
        Intent restart = shadowOf(home).getNextStartedActivity();
        // The started intent is only recorded, so the new activity is built from it by hand to
        // check the guest drawer.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        idle(500);
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_v).getVisibility());
        for (int id : new int[]{R.id.logout_v, R.id.profile_v, R.id.mycart_v, R.id.my_wishlist_v, R.id.order_history_v}) {
            assertEquals(View.GONE, again.findViewById(id).getVisibility());
        }
    }

    @Test
    public void myAccountShowsProfileAndSetsTheDefaultAddress() {
        // A copy of the first address with id 2 and other text gives the account list two rows.
        Map<String, String> second = new LinkedHashMap<>(server.db.addresses.get(0));
        second.put("address_id", "2");
        second.put("name", "Office");
        second.put("address", "5 Mill Road");
        server.db.addresses.add(second);
        loggedIn();
        HomeActivity home = launch();
        openMyAccount(home);

        assertTrue(texts(screen()).containsAll(List.of("Ann Lee", "ann@shop.example", "9876543210")));
        RecyclerView list = home.findViewById(R.id.fragment_myaccount_rvAddress);
        assertTrue(texts(list).get(0).contains("12 Main Street"));
        // Address 1 starts as the default; picking row 1's radio stores "2" and moves the check to
        // that row.
        assertEquals("1", pref(R.string.preferances_addressID));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.row_addresslist_rbSelectAddress).performClick();
        idle(100);
        assertEquals("2", pref(R.string.preferances_addressID));
        assertTrue(((RadioButton) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.row_addresslist_rbSelectAddress)).isChecked());
        assertFalse(((RadioButton) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.row_addresslist_rbSelectAddress)).isChecked());
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        loggedIn();
        HomeActivity home = launch();
        MyAccountFragment account = openMyAccount(home);
        RecyclerView list = home.findViewById(R.id.fragment_myaccount_rvAddress);

        // A new address is filled in, with city item 1 and society item 0 picked from dialogs;
        // settle gives the server-loaded choices time to arrive.
        click(account.getView(), R.id.cvAddAddress);
        assertTrue(Utils.curFragment instanceof AddAddressFragment);
        View form = screen();
        type(form, R.id.fragment_addaddress_etName, "Office");
        type(form, R.id.fragment_addaddress_etPhone, "9876500000");
        type(form, R.id.fragment_addaddress_etAddress, "5 Sea Road");
        type(form, R.id.fragment_addaddress_etStreet, "Sea Road");
        settle();
        click(form, R.id.fragment_addaddress_tvCity);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        settle();
        click(form, R.id.fragment_addaddress_tvSociety);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle(300);
        assertEquals("Sea Breeze", ((TextView) form.findViewById(R.id.fragment_addaddress_tvSociety)).getText().toString());
        // Saving without a pincode shows its error; with one, the form saves and returns to the
        // account screen with two rows.
        click(form, R.id.fragment_addaddress_tvSave);
        assertEquals(app.getString(R.string.enter_pincode), toast());
        type(form, R.id.fragment_addaddress_etPincode, "400001");
        click(form, R.id.fragment_addaddress_tvSave);
        waitFor(() -> Utils.curFragment == account && list.getAdapter().getItemCount() == 2);
        Map<String, String> added = server.db.addresses.get(1);
        assertEquals("Mumbai", added.get("city"));
        assertEquals("Sea Breeze", added.get("society"));
        // The row text ends with the address line, two spaces, then the city.
        assertTrue(texts(list).get(1).endsWith("5 Sea Road  Mumbai"));
        assertEquals("Sea Road", added.get("street_address"));

        // Tapping a row opens the form filled from that address; only the address line is changed,
        // and the street and society must stay as they were.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        View edit = screen();
        assertEquals("Sea Road", ((TextView) edit.findViewById(R.id.fragment_addaddress_etStreet)).getText().toString());
        waitFor(() -> ((TextView) edit.findViewById(R.id.fragment_addaddress_tvCity)).getText().toString().equals("Mumbai"));
        type(edit, R.id.fragment_addaddress_etAddress, "7 Sea Road");
        click(edit, R.id.fragment_addaddress_tvSave);
        waitFor(() -> Utils.curFragment == account);
        assertEquals("7 Sea Road", added.get("address"));
        assertEquals("Sea Road", added.get("street_address"));
        assertEquals("Sea Breeze", added.get("society"));
        waitFor(() -> texts(list).toString().contains("7 Sea Road"));

        // The row is opened again and the toolbar icon pressed; the list drops to one row and the
        // stub to one address.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        home.getIvCart().performClick();
        waitFor(() -> Utils.curFragment == account && list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.db.addresses.size());
    }

    @Test
    public void afterAnAddressIsEditedTheToolbarIconOpensTheCartAgain() {
        loggedIn();
        HomeActivity home = launch();
        MyAccountFragment account = openMyAccount(home);
        RecyclerView list = home.findViewById(R.id.fragment_myaccount_rvAddress);
        // The first address is opened and saved unchanged, then the refer page is opened before
        // the toolbar icon is pressed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        View edit = screen();
        waitFor(() -> ((TextView) edit.findViewById(R.id.fragment_addaddress_tvSociety)).getText().toString().equals("Green Park"));
        click(edit, R.id.fragment_addaddress_tvSave);
        waitFor(() -> Utils.curFragment == account);

        click(home.getWindow().getDecorView(), R.id.referal_v);
        assertTrue(Utils.curFragment instanceof ReferEarn);
        home.getIvCart().performClick();
        idle(500);
        // From that page the icon opens the cart, and the stub still holds its one address.
        assertTrue(Utils.curFragment instanceof CartListFragment);
        settle();
        assertEquals(1, server.db.addresses.size());
    }

    /** "Change" on the profile dialog, a choice in the picker, and the picture app's answer handed back. */
    private Intent pickPhoto(HomeActivity home, Dialog dialog, int choice, Intent result) {
        // Returns the intent the app started, so callers can check it was the camera or the
        // gallery.
        click(dialog.getWindow().getDecorView(), R.id.dailog_edit_profile_tvChange);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, result);
        idle(300);
        return asked;
    }

    @Test
    public void editProfileWithAPhoto() throws Exception {
        loggedIn();
        HomeActivity home = launch();
        openMyAccount(home);
        click(screen(), R.id.fragment_myaccount_tvEdit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty first name is rejected with a toast, and the server keeps the old name.
        type(dialog.getWindow().getDecorView(), R.id.dailog_edit_profile_etFirstName, "");
        click(dialog.getWindow().getDecorView(), R.id.dailog_edit_profile_tvSave);
        assertEquals(app.getString(R.string.enter_first_name), toast());
        assertEquals("Ann", server.db.user("1").first_name);

        // "Change" asks for the camera and storage first; once they are granted the picker opens
        click(dialog.getWindow().getDecorView(), R.id.dailog_edit_profile_tvChange);
        // The first "Change" starts the permission request; the result carries the platform's
        // names and results extras with both permissions granted.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        idle(100);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_image_tvCamera));
        // The picker opened by the grant is closed, since pickPhoto clicks "Change" again and
        // opens a fresh one.
        ShadowDialog.getLatestDialog().dismiss();
        ImageView photo = dialog.findViewById(R.id.dailog_edit_profile_ivProfile);
        // The camera answer carries a 6 by 4 bitmap in "data", and the preview then shows a width
        // of 6.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pickPhoto(home, dialog, R.id.dialog_choose_image_tvCamera,
                new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888))).getAction());
        assertEquals(6, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        File png = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery answer points to an 8 by 8 PNG in the cache folder, and the preview width
        // becomes 8.
        assertEquals(Intent.ACTION_GET_CONTENT, pickPhoto(home, dialog, R.id.dialog_choose_image_tvGallery,
                new Intent().setData(Uri.fromFile(png))).getAction());
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        type(dialog.getWindow().getDecorView(), R.id.dailog_edit_profile_etFirstName, "Anna");
        type(dialog.getWindow().getDecorView(), R.id.dailog_edit_profile_etEmail, "anna@shop.example");
        click(dialog.getWindow().getDecorView(), R.id.dailog_edit_profile_tvSave);
        waitFor(() -> !dialog.isShowing());
        StubServer.User ann = server.db.user("1");
        assertEquals("Anna", ann.first_name);
        assertEquals("anna@shop.example", ann.email);
        // The stub keeps the uploaded bytes under the user's picture name; a width of 8 shows the
        // gallery image, the last one picked, was sent.
        byte[] sent = server.db.photos.get(ann.profilePic);
        assertEquals(8, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        assertTrue(pref(R.string.preferances_profile_pic).endsWith(ann.profilePic));
        assertTrue(texts(screen()).containsAll(List.of("Anna Lee", "anna@shop.example")));
        assertEquals("Anna Lee", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void changePassword() {
        loggedIn();
        HomeActivity home = launch();
        openMyAccount(home);
        click(screen(), R.id.fragment_myaccount_rlChangePsw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        // An empty form shows the old-password error; a new password and confirmation that differ
        // show the mismatch error and leave the server's password unchanged.
        click(form, R.id.dailog_change_psw_tvSubmit);
        assertEquals(app.getString(R.string.enter_old_password), toast());
        type(form, R.id.dailog_change_psw_etCurrentPsw, "123456");
        type(form, R.id.dailog_change_psw_etNewPsw, "secret9");
        type(form, R.id.dailog_change_psw_etConfirmPsw, "secret8");
        click(form, R.id.dailog_change_psw_tvSubmit);
        assertEquals(app.getString(R.string.password_confirm_not_match), toast());
        assertEquals("123456", server.db.user("1").password);

        // With matching entries the dialog closes and the server holds the new password.
        type(form, R.id.dailog_change_psw_etConfirmPsw, "secret9");
        click(form, R.id.dailog_change_psw_tvSubmit);
        waitFor(() -> !dialog.isShowing());
        assertEquals("secret9", server.db.user("1").password);
    }
}
