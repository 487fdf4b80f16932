/*
 * Runs the store's main screen. A fragment container starts on HomeCategoryFragment, a shared
 * toolbar is reconfigured by fragments through setUpToolbar, setUpToolbarWithDelete and
 * updateCartCount, and a navigation drawer either pushes fragments over the home fragment or
 * launches share, review, mail and chat intents. onCreate asks the backend for drawer pages, the
 * contact email, the chat number and the payment gateway settings, and starts a background check
 * of the published version against the installed one. Each onResume reads login state, profile
 * fields and language from shared preferences to refresh the drawer, then re-verifies the user
 * with the server. Logout and language changes restart this activity with clear-top flags.
 */
package com.norbenex.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norbenex.store.MyApplication;
import com.norbenex.store.R;
import com.norbenex.store.dialog.DialogFragmentFeedback;
import com.norbenex.store.fragment.AboutUs;
import com.norbenex.store.fragment.CartListFragment;
import com.norbenex.store.fragment.HomeCategoryFragment;
import com.norbenex.store.fragment.LoginSignUpFragment;
import com.norbenex.store.fragment.MyAccountFragment;
import com.norbenex.store.fragment.NotificationListFragment;
import com.norbenex.store.fragment.OrderDetailsFragment;
import com.norbenex.store.fragment.OrderListing;
import com.norbenex.store.fragment.RechargeHistory;
import com.norbenex.store.fragment.ReferEarn;
import com.norbenex.store.fragment.Wallet;
import com.norbenex.store.fragment.WishListFragment;
import com.norbenex.store.util.CustomToast;
import com.norbenex.store.util.JSONUtils;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.VolleyRequest;
import com.norbenex.store.util.WsConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Drawer entries use their own lambdas; onClick serves the toolbar menu icon and the category
 * label.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code sent with the store intent from the update dialog. When that activity returns,
     * onActivityResult runs the version check again, so the dialog comes back until the installed
     * version is no longer behind.
     */
    int APP_UPDATE = 1001;
    private ImageView ivMenu;
    private DrawerLayout drawerLayout;
    private ImageView ivCart;
    private TextView etSearch;
    private RelativeLayout rlToolbar;
    private HomeCategoryFragment mainFragment;
    private TextView tvTitle;
    /**
     * This instance, used as the Context inside lambdas and anonymous listeners, where a bare this
     * would mean the listener.
     */
    Activity activity = HomeActivity.this;
    LinearLayout addViewD;
    CircleImageView user_image;
    TextView user_name, user_mobile, login_v, mCategory;
    LinearLayout logout_v, recharge_v, my_wishlist_v, order_history_v, mycart_v, notification_v, share_v, review_v, wallet_v;
    LinearLayout profile_v, chat_us_v, email_v, feedback_v, referal_v;
    RadioGroup rgLng;
    RadioButton rbEnglish, rbHindi;
    /**
     * Filled in asynchronously by the page_api replies. Until those arrive they stay empty, and
     * the mail and chat entries then build their intents from the empty string.
     */
    String email = "", mobile = "", refer_code = "";
    private TextView tvCartCount;
    private RelativeLayout searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved language id, or "en" when none is stored, goes to Utils.setLanguage before the
        // layout is inflated and before any later getString call.
        super.onCreate(savedInstanceState);
        Utils.setLanguage(activity, MyApplication.getmInstance().getSharedPreferences().
                getString(getString(R.string.preferances_languageId), "en"));
        setContentView(R.layout.activity_home);
        initView();
        setDrawerLayout();
        // The version check runs off the main thread, and its result is acted on in onPostExecute.
        new AppUpdateTask().execute();
        // These calls come after setDrawerLayout because the page reply writes into addViewD,
        // which setDrawerLayout looks up. Each reply is handled on its own, in whatever order it
        // arrives.
        page_api("api/page_api");
        page_api("api/email");
        page_api("api/whatsapp");
        // Stores the gateway JSON in preferences for other screens; nothing in this class reads it
        // back.
        getPaymentGateway();
        setFacebook();
    }

    /**
     * Initialises the Facebook SDK with this activity; the callback only logs.
     */
    private void setFacebook() {
        FacebookSdk.sdkInitialize(activity, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                Log.d("S-Log-FacebookSdk", "onInitialized");
            }
        });
    }

    /**
     * A result under code 1000 only shows a toast, and only when it is not RESULT_OK. Returning
     * from the store under APP_UPDATE reruns the version check whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode != RESULT_OK) {
                CustomToast.show(this, "The user has denied or cancelled the update.");
            }
        } else if (requestCode == APP_UPDATE) {
            // A fresh task instance is needed here because an AsyncTask can only be executed once.
            new AppUpdateTask().execute();
        }
    }

    /**
     * Looks up the toolbar views, sends menu, cart and category clicks to onClick, and installs
     * the base screen.
     */
    private void initView() {
        drawerLayout = findViewById(R.id.drawerLayout);
        etSearch = findViewById(R.id.activity_home_etSearch);
        ivMenu = findViewById(R.id.activity_home_ivMenu);
        ivCart = findViewById(R.id.activity_home_ivCart);
        tvTitle = findViewById(R.id.activity_home_tvTitle);
        tvCartCount = findViewById(R.id.tvCartCount);
        rlToolbar = findViewById(R.id.activity_home_rlToolbar);
        searchButton = findViewById(R.id.searchButton);
        mCategory = findViewById(R.id.mCategory);
        mCategory.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        // mainFragment must be set before any drawer entry or the category label is used, since
        // they all pass it to Utils.addNextFragment or read its view.
        mainFragment = new HomeCategoryFragment();
        openFragment(mainFragment);
    }

    /**
     * Called by fragments to set up the shared toolbar. menu chooses the menu icon over a back
     * arrow, isSearchVisible swaps the title for the search field, and showCart sets the cart icon
     * and badge. The badge is then decided again from the stored count. With a saved user, a
     * stored count of 3 and a title matching none of the listed strings, the badge reads 3 and is
     * visible even when showCart is false.
     */
    public void setUpToolbar(String title, boolean menu, boolean toolbar, boolean isSearchVisible, boolean showCart) {
        rlToolbar.setVisibility(toolbar ? View.VISIBLE : View.GONE);
        ivMenu.setImageResource(menu ? R.drawable.ic_menu : R.drawable.ic_back_arror);
        etSearch.setVisibility(isSearchVisible ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(isSearchVisible ? View.GONE : View.VISIBLE);
        ivCart.setVisibility(showCart ? View.VISIBLE : View.GONE);
        tvCartCount.setVisibility(showCart ? View.VISIBLE : View.GONE);
        // Resets the icon to the cart drawable on every call, replacing the delete icon that
        // setUpToolbarWithDelete puts on the same view.
        ivCart.setBackgroundResource(R.drawable.ic_cart_new);
        tvTitle.setText(title);
        // The badge here depends on MyApplication reporting a saved user id, while updateCartCount
        // checks the login flag instead.
        if (!MyApplication.getSavedUserId().isEmpty()) {
            int cartCount = MyApplication.getmInstance().getSharedPreferences().
                    getInt(getString(R.string.preferances_cartcount), 0);
            tvCartCount.setText("" + cartCount);
            // A count of 0 or less hides the badge, so a missing preference (default 0) never
            // shows "0".
            if (cartCount <= 0) {
                tvCartCount.setVisibility(View.GONE);
            } else {
                tvCartCount.setVisibility(View.VISIBLE);
            }
            // Titles are compared ignoring case against the current locale's strings. An empty
            // title also hides the badge.
            if (title.equalsIgnoreCase(getString(R.string.check_out_now))) {
                tvCartCount.setVisibility(View.GONE);
            } else if (title.equalsIgnoreCase(getString(R.string.order_history))) {
                tvCartCount.setVisibility(View.GONE);
            } else if (title.equalsIgnoreCase(getString(R.string.settings))) {
                tvCartCount.setVisibility(View.GONE);
            } else if (title.equalsIgnoreCase(getString(R.string.help))) {
                tvCartCount.setVisibility(View.GONE);
            } else if (title.equalsIgnoreCase(getString(R.string.nav_my_account))) {
                tvCartCount.setVisibility(View.GONE);
            } else if (title.equalsIgnoreCase(getString(R.string.order_details))) {
                tvCartCount.setVisibility(View.GONE);
            } else if (title.equalsIgnoreCase(getString(R.string.notification))) {
                tvCartCount.setVisibility(View.GONE);
            } else if (title.equalsIgnoreCase("")) {
                tvCartCount.setVisibility(View.GONE);
            }
        } else {
            tvCartCount.setVisibility(View.GONE);
        }
        // This substring check is case-sensitive and applies whether or not a user is saved,
        // overriding everything above.
        if (title.contains("Wallet")) {
            tvCartCount.setVisibility(View.GONE);
        }
    }


    /**
     * Refreshes only the badge from the stored count, for callers that change the count after the
     * toolbar was set up. It leaves the cart icon's own visibility alone. With no login flag, or a
     * count of 0 or less, the badge is hidden.
     */
    public void updateCartCount() {
        if (MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false)) {
            int cartCount = MyApplication.getmInstance().getSharedPreferences()
                    .getInt(getString(R.string.preferances_cartcount), 0);
            tvCartCount.setText("" + cartCount);
            if (cartCount <= 0) {
                tvCartCount.setVisibility(View.GONE);
            } else {
                tvCartCount.setVisibility(View.VISIBLE);
            }
        } else {
            tvCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Toolbar variant that reuses the cart view as a delete icon, so taps on it still reach
     * whatever click handling ivCart has. The badge is always hidden here, whatever the stored
     * count.
     */
    public void setUpToolbarWithDelete(String title, boolean menu, boolean toolbar, boolean isSearchVisible, boolean showDelete) {
        rlToolbar.setVisibility(toolbar ? View.VISIBLE : View.GONE);
        ivMenu.setBackgroundResource(menu ? R.drawable.ic_menu : R.drawable.ic_back_arror);
        etSearch.setVisibility(isSearchVisible ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(isSearchVisible ? View.GONE : View.VISIBLE);
        // showDelete controls only the icon; the badge was hidden just above.
        ivCart.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        tvCartCount.setVisibility(View.GONE);
        ivCart.setBackgroundResource(R.drawable.ic_delete);
        tvTitle.setText(title);
    }

    /**
     * Replaces the container's content without adding a back-stack entry and tags it with the
     * fragment's simple class name. Only the initial home fragment comes through here.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.flcontainer, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * The keyboard is hidden before any action. The menu icon pops one back-stack entry when there
     * is one and otherwise opens the drawer, so the same view works as both the back arrow and the
     * menu button.
     */
    @Override
    public void onClick(View v) {
        Utils.hideKeyboard(HomeActivity.this);
        if (v == ivMenu) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (v == mCategory) {
            // Forwards the tap to the view with the same id inside the home fragment's layout.
            // This needs that fragment's view to exist already.
            mainFragment.getView().findViewById(R.id.mCategory).performClick();
        }
    }

    /**
     * Looks up the drawer views and attaches one listener per entry; each listener closes the
     * drawer first. Fragment entries push a new fragment through Utils.addNextFragment, with
     * mainFragment as the fragment being left. The wallet, notification and refer entries also
     * need both a non-empty stored user id and the login flag, and otherwise open the login
     * fragment instead.
     */
    private void setDrawerLayout() {
        addViewD = findViewById(R.id.addViewD);
        user_image = findViewById(R.id.user_image);
        user_name = findViewById(R.id.user_name);
        user_mobile = findViewById(R.id.user_mobile);
        login_v = findViewById(R.id.login_v);
        logout_v = findViewById(R.id.logout_v);
        recharge_v = findViewById(R.id.recharge_v);
        my_wishlist_v = findViewById(R.id.my_wishlist_v);
        order_history_v = findViewById(R.id.order_history_v);
        mycart_v = findViewById(R.id.mycart_v);
        notification_v = findViewById(R.id.notification_v);
        share_v = findViewById(R.id.share_v);
        review_v = findViewById(R.id.review_v);
        wallet_v = findViewById(R.id.wallet_v);
        chat_us_v = findViewById(R.id.chat_us_v);
        referal_v = findViewById(R.id.referal_v);
        feedback_v = findViewById(R.id.feedback_v);
        email_v = findViewById(R.id.email_v);
        profile_v = findViewById(R.id.profile_v);
        rgLng = findViewById(R.id.rgLng);
        rbEnglish = findViewById(R.id.rbEnglish);
        rbHindi = findViewById(R.id.rbHindi);
        // The recharge entry is hidden when the WsConstants flag is off, but its listener is still
        // attached below.
        if (!WsConstants.RECHARGE_VISIBLE) {
            recharge_v.setVisibility(View.GONE);
        }
        wallet_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            String userId = MyApplication.getmInstance().getSharedPreferences().
                    getString(getString(R.string.preferances_userID), "");
            final boolean isLogin = MyApplication.getmInstance().getSharedPreferences()
                    .getBoolean(getString(R.string.preferances_islogin), false);
            // Both checks must pass: a stored id with the login flag cleared, or the reverse,
            // still leads to the login screen.
            if (!userId.isEmpty() && isLogin) {
                Wallet fragment = new Wallet();
                fragment.setTargetFragment(mainFragment, 9934);
                Utils.addNextFragment(activity, fragment, mainFragment, false);
            } else {
                CustomToast.show(HomeActivity.this, "Please login after add to mart.");
                LoginSignUpFragment loginFragment = new LoginSignUpFragment();
                Utils.addNextFragment(activity, loginFragment, mainFragment, false);
            }
        });
        my_wishlist_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            WishListFragment fragment = new WishListFragment();
            fragment.setTargetFragment(mainFragment, 99);
            Utils.addNextFragment(activity, fragment, mainFragment, false);
        });
        mycart_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            CartListFragment cartFragment = new CartListFragment();
            cartFragment.setTargetFragment(mainFragment, 929);
            Utils.addNextFragment(activity, cartFragment, mainFragment, false);
        });
        recharge_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            RechargeHistory rechargeFragment = new RechargeHistory();
            Utils.addNextFragment(activity, rechargeFragment, mainFragment, false);
        });
        order_history_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            OrderListing orderListFragment = new OrderListing();
            Utils.addNextFragment(activity, orderListFragment, mainFragment, false);
        });
        notification_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            String userId = MyApplication.getmInstance().getSharedPreferences().
                    getString(getString(R.string.preferances_userID), "");
            final boolean isLogin = MyApplication.getmInstance().getSharedPreferences()
                    .getBoolean(getString(R.string.preferances_islogin), false);
            if (!userId.isEmpty() && isLogin) {
                NotificationListFragment notificationFragment = new NotificationListFragment();
                notificationFragment.setTargetFragment(mainFragment, 979);
                Utils.addNextFragment(activity, notificationFragment, mainFragment, false);
            } else {
                LoginSignUpFragment loginFragment = new LoginSignUpFragment();
                Utils.addNextFragment(activity, loginFragment, mainFragment, false);
            }
        });
        profile_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            MyAccountFragment accountFragment = new MyAccountFragment();
            Utils.addNextFragment(activity, accountFragment, mainFragment, false);
        });
        // Sends a fixed text with the store link as an ACTION_SEND intent, so the user picks any
        // app that accepts plain text.
        share_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey check out my app at: https://play.google.com/store/apps/details?id=com.norbenex.store");
            sendIntent.setType("text/plain");
            activity.startActivity(sendIntent);
        });
        // Opens the store listing as a web URL, and whichever app handles that link opens it.
        review_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norbenex.store"));
            startActivity(browserIntent);
        });
        feedback_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            DialogFragmentFeedback newFragment = new DialogFragmentFeedback();
            newFragment.show(getFragmentManager(), activity.getString(R.string.lbl_feedback));
        });
        // Opens a chat with the admin number that page_api fetched. The business app package is
        // tried before the standard one. With neither installed, a toast ends the handler.
        chat_us_v.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            // The stripped value is written back to the field, so later taps see it already
            // cleaned. For example, "+12 345" becomes "12345".
            mobile = mobile.replace(" ", "").replace("+", "");
            String whatsAppPackage = "";
            if (appInstalled("com.whatsapp.w4b")) {
                whatsAppPackage = "com.whatsapp.w4b";
            } else if (appInstalled("com.whatsapp")) {
                whatsAppPackage = "com.whatsapp";
            }
            if (whatsAppPackage.isEmpty()) {
                CustomToast.show(HomeActivity.this, "WhatsApp not installed!");
                return;
            }
            try {
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                // Starts a named activity in the chosen package explicitly. The jid extra is the
                // digits plus a fixed domain suffix, for example "12345" followed by that suffix.
                // Any exception, such as the activity not existing, is caught and its message
                // shown.
                sendIntent.setComponent(new ComponentName(whatsAppPackage, "com.whatsapp.Conversation"));
                sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(mobile) + "@s.whatsapp.net");
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.show(HomeActivity.this, e.getLocalizedMessage());
            }
        });
        // ACTION_SENDTO with a mailto URI lets only mail apps answer. With no mail app, the
        // exception is printed and the user sees nothing.
        email_v.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            System.out.println("email_id " + email);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + email));
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
            }
        });
        referal_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            String userId = MyApplication.getmInstance().getSharedPreferences().
                    getString(getString(R.string.preferances_userID), "");
            final boolean isLogin = MyApplication.getmInstance().getSharedPreferences()
                    .getBoolean(getString(R.string.preferances_islogin), false);
            if (!userId.isEmpty() && isLogin) {
                ReferEarn referFragment = new ReferEarn();
                referFragment.setTargetFragment(mainFragment, 9934);
                Utils.addNextFragment(activity, referFragment, mainFragment, false);
            } else {
                LoginSignUpFragment loginFragment = new LoginSignUpFragment();
                Utils.addNextFragment(activity, loginFragment, mainFragment, false);
            }
        });
        // Clears the stored preference data through MyApplication, then restarts this activity so
        // the drawer is rebuilt in its logged-out state.
        logout_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            MyApplication.getmInstance().clearePreferenceData();
            restartActivity();
        });
        // Unlike the other routes to login, this one passes an argument keyed by the log_in string
        // resource with the value "login".
        login_v.setOnClickListener(view -> {
            drawerLayout.closeDrawers();
            LoginSignUpFragment loginFragment = new LoginSignUpFragment();
            Bundle args = new Bundle();
            args.putString(activity.getString(R.string.log_in), "login");
            loginFragment.setArguments(args);
            Utils.addNextFragment(activity, loginFragment, mainFragment, false);
        });
    }

    /**
     * An installed package returns true, and NameNotFoundException means it is absent.
     */
    private boolean appInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // Only whether this call throws matters; the returned package info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * setLoad runs on every resume, so coming back from the login, profile or other screens
     * refreshes the drawer and sends verifyUser again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setLoad();
    }

    /**
     * Order matters. checkLogin toggles the drawer entries, setUserData fills the header, and
     * setLang syncs the radio buttons and attaches the listener. verifyUser may later refresh the
     * header again or log the user out asynchronously.
     */
    public void setLoad() {
        checkLogin();
        setUserData();
        setLang();
        verifyUser();
    }

    /**
     * Starts HomeActivity with CLEAR_TOP and NEW_TASK; this method does not call finish itself.
     */
    public void restartActivity() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Checks the English button when the stored id equals "en" ignoring case, and the other button
     * otherwise. The buttons are set before the listener is first attached, so the sync on the
     * first resume does not restart the activity.
     */
    private void setLang() {
        boolean isLang = MyApplication.getmInstance().getSharedPreferences()
                .getString(getString(R.string.preferances_languageId), "en").equalsIgnoreCase("en");
        if (isLang) {
            rbEnglish.setChecked(true);
            rbHindi.setChecked(false);
        } else {
            rbHindi.setChecked(true);
            rbEnglish.setChecked(false);
        }
        rgLng.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            drawerLayout.closeDrawers();
            RadioButton selectedRadioButton = findViewById(checkedId);
            String text = selectedRadioButton.getText().toString();
            // Any button whose label is not the English string stores "ar". The id is saved and
            // applied, then the activity restarts so onCreate applies it to the new layout.
            String id = text.equalsIgnoreCase(activity.getString(R.string.english)) ? "en" : "ar";
            MyApplication.getmInstance().savePreferenceDataString(activity.
                    getString(R.string.preferances_languageId), "" + id);
            Utils.setLanguage(activity, id);
            restartActivity();
        });
    }

    /**
     * Copies the stored name, phone and picture into the drawer header. Missing values read as
     * empty strings, so after logout the text fields are blank. Also called from verifyUser once
     * fresh profile data is saved.
     */
    public void setUserData() {
        String userMobile = MyApplication.getmInstance().getSharedPreferences()
                .getString(getString(R.string.preferances_userPhone), "");
        String userName = MyApplication.getmInstance().getSharedPreferences()
                .getString(getString(R.string.preferances_userName), "");
        String profile_pic = MyApplication.getmInstance().getSharedPreferences()
                .getString(getString(R.string.preferances_profile_pic), "");
        user_name.setText("" + userName);
        user_mobile.setText("" + userMobile);
        MyApplication.setImageView(R.drawable.ic_launcher, profile_pic, user_image);
    }

    /**
     * Uses only the login flag, unlike the wallet, notification and refer entries, which also need
     * a stored user id. Entries not listed here keep their visibility in both states.
     */
    private void checkLogin() {
        final boolean isLogin = MyApplication.getmInstance().getSharedPreferences().getBoolean(getString(R.string.preferances_islogin), false);
        if (isLogin) {
            login_v.setVisibility(View.GONE);
            profile_v.setVisibility(View.VISIBLE);
            user_name.setVisibility(View.VISIBLE);
            user_mobile.setVisibility(View.VISIBLE);
            logout_v.setVisibility(View.VISIBLE);
            my_wishlist_v.setVisibility(View.VISIBLE);
            order_history_v.setVisibility(View.VISIBLE);
            mycart_v.setVisibility(View.VISIBLE);
            notification_v.setVisibility(View.VISIBLE);
        } else {
            login_v.setVisibility(View.VISIBLE);
            profile_v.setVisibility(View.GONE);
            user_name.setVisibility(View.GONE);
            user_mobile.setVisibility(View.GONE);
            logout_v.setVisibility(View.GONE);
            my_wishlist_v.setVisibility(View.GONE);
            order_history_v.setVisibility(View.GONE);
            mycart_v.setVisibility(View.GONE);
            notification_v.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the stored user id, which is empty when logged out.
     */
    public void getPaymentGateway() {
        String userId = MyApplication.getmInstance().getSharedPreferences().
                getString(getString(R.string.preferances_userID), "");
        final JSONUtils params = new JSONUtils();
        params.put("user_id", userId);
        new VolleyRequest(getApplicationContext(),
                WsConstants.BASE_URL + "Settings/getPaymentGateway", params,
                new VolleyRequest.JsonResponseListner() {
                    @Override
                    public void onResponse(JSONUtils json) {
                        String responseCode = json.getString("status");
                        // Only status "1" saves gateway_data as a JSON string. Other statuses and
                        // errors leave any earlier saved value in place.
                        if (responseCode.equals("1")) {
                            JSONUtils jsonObject = json.getJSONObject("gateway_data");
                            MyApplication.getmInstance().savePreferenceDataString(
                                    getString(R.string.preferances_gateways), jsonObject.toString());
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }


    /**
     * Confirms that the stored user is still accepted by the server for this device and token.
     */
    public void verifyUser() {
        String userId = MyApplication.getmInstance().getSharedPreferences().
                getString(activity.getString(R.string.preferances_userID), "");
        String deviceImei = Utils.getDeviceID(activity);
        String strDeviceToken = FirebaseInstanceId.getInstance().getToken();
        // A logged-out user, or a device whose Firebase token is not ready yet (getToken returns
        // null), makes no request at all.
        if (strDeviceToken == null || userId.isEmpty() || deviceImei.isEmpty()) {
            return;
        }
        HashMap<String, String> gMap = new HashMap<>();
        gMap.put("user_id", userId);
        gMap.put("device_token", strDeviceToken);
        gMap.put("device_id", deviceImei);
        new VolleyRequest(getApplicationContext(),
                WsConstants.BASE_URL + "api/verifyUser", gMap,
                new VolleyRequest.StringResponseListner() {
                    @Override
                    public void onResponse(String response) {
                        JSONUtils json = new JSONUtils(response);
                        String responseCode = json.getString("status");
                        // On status "1" the server's profile fields overwrite the stored ones, the
                        // social-login flag is cleared, and the header is redrawn.
                        if (responseCode.equals("1")) {
                            JSONUtils data = json.getJSONObject("data");
                            MyApplication.getmInstance().savePreferenceDataBoolean(activity.
                                    getString(R.string.preferances_isSocialLogin), false);
                            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userName), data.getString("username"));
                            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_userPhone), data.getString("user_phone"));
                            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_profile_pic), data.getString("profilePic"));
                            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_emailId), data.getString("email"));
                            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_firstName), data.getString("first_name"));
                            MyApplication.getmInstance().savePreferenceDataString(activity.getString(R.string.preferances_lastName), data.getString("last_name"));
                            setUserData();
                        } else {
                            // Any other status shows the server message, clears stored preferences
                            // and sends the user to SplashActivity with the back stack cleared,
                            // finishing this screen.
                            CustomToast.show(getApplicationContext(), json.getString("msg"));
                            MyApplication.getmInstance().clearePreferenceData();
                            Intent logOut = new Intent(activity, SplashActivity.class);
                            logOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            logOut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(logOut);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network or server error keeps the user on this screen; only a rejected
                        // user is logged out.
                        CustomToast.show(getApplicationContext(), error);
                    }
                });
    }

    /**
     * Posts the stored user id and language id to one endpoint. The callback captures the endpoint
     * path and uses it to choose how to parse the reply. Parse errors are printed and network
     * errors are ignored.
     */
    private void page_api(String api) {
        String userId = MyApplication.getmInstance().getSharedPreferences().
                getString(getString(R.string.preferances_userID), "");
        final HashMap<String, String> gMap = new HashMap<>();
        gMap.put("user_id", userId);
        gMap.put("lng_id", MyApplication.getmInstance().getSharedPreferences().
                        getString(getString(R.string.preferances_languageId), "en")
        );
        new VolleyRequest(getApplicationContext(),
                WsConstants.BASE_URL + api, gMap,
                new VolleyRequest.StringResponseListner() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // Expects an object with status and a details array. Each page gets
                            // one drawer row with the same icon, and tapping it opens AboutUs with
                            // that page's title and description.
                            if (api.equals("api/page_api")) {
                                // The section is cleared before parsing, so a malformed reply
                                // leaves it empty rather than showing the old rows.
                                addViewD.removeAllViews();
                                JSONObject jo = new JSONObject(result);
                                int status = jo.getInt("status");
                                if (status == 1) {
                                    JSONArray ja = jo.getJSONArray("details");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject page = ja.getJSONObject(i);
                                        View view = getLayoutInflater().inflate(R.layout.lay_add_d, null);
                                        LinearLayout click = view.findViewById(R.id.click);
                                        ImageView image = view.findViewById(R.id.image);
                                        TextView text = view.findViewById(R.id.text);
                                        image.setBackgroundResource(R.drawable.ic_aboutus);
                                        text.setText(page.getString("page_title"));
                                        showDialoge(click, page.getString("page_description"),
                                                page.getString("page_title"));
                                        addViewD.addView(view);
                                    }
                                }
                            } else if (api.equals("api/email")) {
                                // The reply must be a non-empty array. An empty one throws at
                                // index 0, the exception is caught, and email keeps its previous
                                // value.
                                JSONArray ja = new JSONArray(result);
                                JSONObject jo = ja.getJSONObject(0);
                                email = jo.getString("email");
                            } else if (api.equals("api/whatsapp")) {
                                // Same array format as the email reply. The number is stored raw
                                // and only cleaned when the chat entry is tapped.
                                JSONArray ja = new JSONArray(result);
                                JSONObject jo = ja.getJSONObject(0);
                                mobile = jo.getString("admin_phoneno");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * The title and description are captured per row, so each row opens its own page. The fragment
     * is pushed over mainFragment like the other drawer entries.
     */
    private void showDialoge(View click, String desc, String title) {
        click.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            AboutUs us = new AboutUs();
            Bundle args = new Bundle();
            args.putString("desc", desc);
            args.putString("title", title);
            us.setArguments(args);
            us.setTargetFragment(mainFragment, 930);
            Utils.addNextFragment(activity, us, mainFragment, false);
        });
    }

    /**
     * Gives fragments direct access to the toolbar icon that setUpToolbar and
     * setUpToolbarWithDelete share.
     */
    public ImageView getIvCart() {
        return ivCart;
    }

    /**
     * Only replaces the field, not the view in the layout, so later toolbar calls act on whatever
     * view was set here.
     */
    public void setIvCart(ImageView ivCart) {
        this.ivCart = ivCart;
    }

    public TextView getEtSearch() {
        return etSearch;
    }

    public void setEtSearch(TextView etSearch) {
        this.etSearch = etSearch;
    }

    /**
     * While the WsConstants IS_HOME flag is set, back clears it, starts a new HomeActivity and
     * finishes this one instead of popping. The flag is static shared state, and this class only
     * clears it.
     */
    @Override
    public void onBackPressed() {
        if (WsConstants.IS_HOME) {
            WsConstants.IS_HOME = false;
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            activity.finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Handles intents delivered to an existing instance of this activity. An intent without extras
     * does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        if (intent.getExtras() != null) {
            String notiType = intent.getExtras().getString(getString(R.string.bdl_noti_type));
            // Type "2" opens the order details for the bundled order id. Any other type, or a
            // missing one, opens the notification list. Both are pushed over Utils.curFragment
            // rather than mainFragment.
            if (notiType != null && notiType.equals("2")) {
                String order_id = intent.getExtras().getString(getString(R.string.bdl_order_id));
                // Only the order id is passed; the details fragment loads the rest from it.
                OrderDetailsFragment orderFragment = new OrderDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.order_id_bdl), order_id);
                orderFragment.setArguments(bundle);
                Utils.addNextFragment(HomeActivity.this,
                        orderFragment, Utils.curFragment, false);

            } else {
                NotificationListFragment fragment = new NotificationListFragment();
                Utils.addNextFragment(HomeActivity.this,
                        fragment, Utils.curFragment, false);
            }
        }
    }

    /**
     * Background version check. doInBackground downloads the public store page with Jsoup and
     * turns the version text into a number. onPostExecute, on the main thread, compares it with
     * the installed versionName.
     */
    private class AppUpdateTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 on any failure, and onPostExecute treats 0 as no result.
            Integer version = 0;
            try {
                String storePageUrl = "https://play.google.com/store/apps/details?id=com.norbenex.store";
                Document document = Jsoup.connect(storePageUrl).get();
                Elements versionElement = document.getElementsByClass("htlgb");
                // The seventh element with this class is read as the version text. Any missing
                // element or non-numeric text throws, is caught below, and leaves the result at 0.
                version = versionNumber(versionElement.get(6).text());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return version;
        }

        @Override
        protected void onPostExecute(Integer LIVE_VERSION) {
            // The installed version is compared the same way as the scraped one, so a live "1.2"
            // triggers the dialog on 1.0 and no longer once 1.2 is installed.
            Integer BUILD_VERSION = 0;
            try {
                BUILD_VERSION = versionNumber(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("VERSION_CHECK", "LIVE " + LIVE_VERSION + ", BUILD " + BUILD_VERSION);
            // LIVE_VERSION > 0 keeps a failed fetch from prompting. A failed read of the installed
            // version leaves BUILD at 0, so any successful fetch then prompts.
            if (LIVE_VERSION > 0 && BUILD_VERSION < LIVE_VERSION) {
                showUpdateDialog();
            }
        }

        /**
         * Three digits a part for up to three parts, so "2.1.4" becomes 2001004 and "1.10" comes
         * after "1.9".
         */
        private int versionNumber(String version) {
            String[] parts = version.trim().split("\\.");
            int number = 0;
            // Parts after the third are ignored and missing ones count as 0, so "2.1" and "2.1.0"
            // both give 2001000. Numbers stay distinct only while each part is below 1000.
            // Non-numeric text throws NumberFormatException to the caller.
            for (int i = 0; i < 3; i++) {
                number = number * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
            }
            return number;
        }

        /**
         * The dialog cannot be dismissed by back or an outside tap, so one of its two buttons must
         * be chosen.
         */
        private void showUpdateDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle("App Update");
            builder.setMessage("A New Update is Available");
            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String appPackageName = getPackageName();
                    try {
                        // Tries the store app through a market URI first and falls back to the web
                        // listing when nothing handles it. Both are started for a result under
                        // APP_UPDATE so that returning reruns the check.
                        HomeActivity.this.startActivityForResult(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + appPackageName)), APP_UPDATE);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        HomeActivity.this.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)), APP_UPDATE);
                    }

                }
            });
            // Cancel finishes this activity rather than just closing the dialog.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }
}
