package com.norbenex.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.activity.SplashActivity;
import com.norbenex.store.fragment.SubcategoryFragment;
import com.norbenex.store.util.Utils;
import com.norbenex.store.util.WsConstants;
import com.paytm.pgsdk.TransactionManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part for every job test: one stub server for the run (its address handed to the app as
 * base_url), put back to its seed before each test; a signing certificate and a device id (ANDROID_ID) for
 * the app; the app's static state as a new process has it; the app started from its launcher; the paused main looper run while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static StubServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        // Static and checked for null, so one server serves every test class in the JVM; base_url
        // is set once.
        if (server == null) {
            // Port 0 takes any free port.
            server = StubServer.start(0);
            System.setProperty("base_url", server.baseUrl());
        }
    }

    @Before
    public void setUpHost() throws IOException {
        // Each test starts from the seed data, whatever earlier tests changed.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The app reads a signing certificate, so one is provided; the bytes only need to exist.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // The app reads a device id, so a fixed one is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // a new process: the app's static state as a fresh start leaves it
        Utils.curFragment = null;
        WsConstants.is_product_refress = WsConstants.IS_HOME = WsConstants.is_address_refress = false;
        SubcategoryFragment.scooterImg = null;
        SubcategoryFragment.delivery_alert = null;
        // Off, so a Paytm payment stays unpaid unless a test turns it on.
        TransactionManager.testPaid = false;
    }

    /** Starts the manifest's launcher activity and follows it to HomeActivity, with the home feed loaded. */
    protected HomeActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Long enough for the splash to start HomeActivity.
        idle(2000);
        // HomeActivity is built from the intent the splash started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        // The category section shows only once the home feed has loaded.
        waitFor(() -> home.findViewById(R.id.categoryLay).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Logs the seed user in the way OtpVerify leaves the preferences, as a returning user's device holds them. */
    protected void loggedIn() {
        // commit() writes synchronously, so the login is in place before launch() reads it.
        MyApplication.getmInstance().getSharedPreferences().edit()
                .putBoolean(app.getString(R.string.preferances_islogin), true)
                .putString(app.getString(R.string.preferances_userID), "1")
                .putString(app.getString(R.string.preferances_userPhone), "9876543210").commit();
    }

    /** Runs the main looper, the clock moved on by the given milliseconds. */
    protected static void idle(long millis) {
        // The main looper is paused; only this call runs its tasks and moves its clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper while the server answers, until the condition holds (10 s at most), then a
     * little longer, so that an answer the server has just sent reaches the screen too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time, because the server answers on its own threads.
        long deadline = System.currentTimeMillis() + 10000;
        for (int settle = 10; settle > 0; ) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            idle(50);
            try {
                // The real sleep gives the server thread time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Ten checks in a row must hold; any false starts the count again.
            settle = condition.getAsBoolean() ? settle - 1 : 10;
        }
    }

    /** The texts of the shown text views under a view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden and empty text views are skipped; EditTexts are TextViews and count too.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
