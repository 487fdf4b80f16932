/*
 * Covers the app's account and drawer features from a launched HomeActivity against the stub
 * server: wallet top-up through the Paytm gateway activity, order notifications and push messages,
 * refer, feedback, drawer pages, language switching, drawer share and contact actions and the
 * update check. Tests that cross activities build the next activity themselves from the intent the
 * shadow recorded and feed results back through shadowOf(home).receiveResult. Server-side state is
 * set up directly with post, which sends form requests to the stub server outside the app, and
 * read back from server.db. Toast text is read through toast, which expects the app's custom toast
 * layout.
 */
package com.norbenex.store;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.activity.PaymentGateway;
import com.norbenex.store.fcm.MyFirebaseMessagingService;
import com.norbenex.store.fragment.LoginSignUpFragment;
import com.norbenex.store.fragment.NotificationListFragment;
import com.norbenex.store.util.Utils;
import com.paytm.pgsdk.TransactionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

/** Wallet, notifications and push, refer, feedback, pages, language, drawer actions, update check. */
public class MoreJobsTest extends ShopTestBase {

    @Test
    public void walletTopUpPaidByPaytmIsCredited() {
        loggedIn();
        HomeActivity home = launch();
        home.findViewById(R.id.wallet_v).performClick();
        idle(100);
        TextView balance = home.findViewById(R.id.mainBalance);
        // The seeded user starts with a balance of 250 and no wallet records, shown as the empty
        // layout.
        waitFor(() -> balance.getText().toString().contains("250") && home.findViewById(R.id.noRecordLiniearLayout).isShown());

        ShadowActivity.IntentForResult pay = topUp(home, "100");
        // Set before the gateway activity is built, so its setup already sees it.
        TransactionManager.testPaid = true;
        PaymentGateway gateway = Robolectric.buildActivity(PaymentGateway.class, pay.intent).setup().get();
        waitFor(gateway::isFinishing);
        // Hands the gateway's result code and intent back to home as the reply to its start for
        // result, which is what triggers the credit.
        shadowOf(home).receiveResult(pay.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        waitFor(() -> balance.getText().toString().contains("350"));
        // 250 plus the 100 top-up gives 350; the 0 delta asks for an exact match of the double.
        assertEquals(350, server.db.user("1").wallet, 0);
        RecyclerView rows = home.findViewById(R.id.walletRecycler);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("CREDIT", "Online")));
        home.findViewById(R.id.transactionHistory).performClick();
        // The history view still lists one row, now showing its transaction id.
        waitFor(() -> rows.getChildCount() == 1 && texts(rows).toString().contains("Transaction ID"));
    }

    @Test
    public void walletRefusesAnEmptyAmountAndAnUnpaidTopUp() {
        loggedIn();
        HomeActivity home = launch();
        home.findViewById(R.id.wallet_v).performClick();
        idle(100);
        home.findViewById(R.id.addMoney).performClick();
        idle(100);
        // Submitting with the amount field empty stops at the enter-amount toast without starting
        // the gateway.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_edit_text_tvSubmit).performClick();
        assertEquals(home.getString(R.string.enter_amount), toast());

        // This test never sets testPaid itself, and the reply is read as not completed, so the
        // balance stays at 250.
        ShadowActivity.IntentForResult pay = topUp(home, "100");
        PaymentGateway gateway = Robolectric.buildActivity(PaymentGateway.class, pay.intent).setup().get();
        waitFor(gateway::isFinishing);
        shadowOf(home).receiveResult(pay.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        assertEquals("Transaction not completed!", toast());
        assertEquals(250, server.db.user("1").wallet, 0);
    }

    @Test
    public void guestsAreSentToLogIn() {
        HomeActivity home = launch();
        home.findViewById(R.id.wallet_v).performClick();
        idle(100);
        // No loggedIn: the wallet entry shows a toast and sends the guest to the login screen.
        assertEquals("Please login after add to mart.", toast());
        assertTrue(Utils.curFragment instanceof LoginSignUpFragment);
    }

    @Test
    public void orderNotificationOpensThatOrder() throws Exception {
        loggedIn();
        // The order is placed before launch, so the notification list already holds its entry when
        // opened.
        String orderId = placeOrder();
        HomeActivity home = launch();
        home.findViewById(R.id.notification_v).performClick();
        idle(100);
        RecyclerView list = home.findViewById(R.id.fragment_notification_rvNotification);
        waitFor(() -> list.getChildCount() == 1 && texts(list).contains("Order placed"));
        // Tapping the one entry opens the order it names, shown by its id heading.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(300);
        waitFor(() -> texts(home).contains("ORDER ID : #" + orderId));
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensTheOrderOrTheList() throws Exception {
        loggedIn();
        String orderId = placeOrder();
        HomeActivity home = launch();
        // A type "2" push carrying the order id opens that order; a type "1" push with no id opens
        // the notification list.
        tap(home, push("2", orderId));
        waitFor(() -> texts(home).contains("ORDER ID : #" + orderId));
        tap(home, push("1", ""));
        assertTrue(Utils.curFragment instanceof NotificationListFragment);
    }

    @Test
    public void referShowsTheCodeAndSharesTheMessage() {
        loggedIn();
        HomeActivity home = launch();
        home.findViewById(R.id.referal_v).performClick();
        idle(100);
        View screen = Utils.curFragment.getView();
        waitFor(() -> screen.findViewById(R.id.share).isShown());
        // The seeded user's referral code is "ANN1", and the share message must contain it.
        assertEquals("ANN1", ((TextView) screen.findViewById(R.id.code)).getText().toString());
        String message = ((TextView) screen.findViewById(R.id.text)).getText().toString();
        assertTrue(message, message.contains("ANN1"));
        screen.findViewById(R.id.share).performClick();
        // Share starts a chooser wrapping a send intent whose text equals the message on screen.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(message, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackNeedsADescriptionAndATypeThenReachesTheServer() {
        // Feedback is sent as a guest: no loggedIn here.
        HomeActivity home = launch();
        home.findViewById(R.id.feedback_v).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.dailog_send_feedback_tvSubmit);
        // The checks run in order: an empty description is refused first, then a missing type, so
        // each toast names one missing field.
        send.performClick();
        assertEquals(home.getString(R.string.enter_description), toast());
        ((EditText) dialog.findViewById(R.id.dailog_send_feedback_etDes)).setText("Late delivery");
        send.performClick();
        assertEquals("Please select any feedback .", toast());
        ((RadioGroup) dialog.findViewById(R.id.rgType)).getChildAt(1).performClick();
        send.performClick();
        waitFor(() -> !dialog.isShowing());
        Map<String, String> sent = server.db.feedback.get(0);
        assertEquals(List.of("1", "Late delivery"), List.of(sent.get("feedback_type"), sent.get("msg")));
    }

    @Test
    public void drawerHasARowPerPageShowingItsHtml() {
        HomeActivity home = launch();
        ViewGroup rows = home.findViewById(R.id.addViewD);
        // One drawer row per server page; row 1 is Privacy Policy, and opening it shows the page's
        // HTML as plain text and sets the title.
        waitFor(() -> rows.getChildCount() == server.db.pages.size());
        assertEquals("Privacy Policy", ((TextView) rows.getChildAt(1).findViewById(R.id.text)).getText().toString());
        rows.getChildAt(1).performClick();
        idle(100);
        assertEquals("We keep your data only to deliver your orders.",
                ((TextView) Utils.curFragment.getView().findViewById(R.id.t1)).getText().toString().trim());
        assertEquals("Privacy Policy", ((TextView) home.findViewById(R.id.activity_home_tvTitle)).getText().toString());
    }

    @Test
    public void hindiIsStoredAppliedOnRestartAndSent() {
        loggedIn();
        HomeActivity home = launch();
        home.findViewById(R.id.rbHindi).performClick();
        // Picking Hindi starts a new HomeActivity; building it from the recorded intent stands in
        // for the restart, which must come up in the "hi" locale with Hindi checked.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("hi", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((RadioButton) again.findViewById(R.id.rbHindi)).isChecked());
        // Waits for the server's stored language to change and the home categories to show before
        // reading the translated labels.
        waitFor(() -> "ar".equals(server.db.user("1").lng_id) && again.findViewById(R.id.categoryLay).isShown());
        assertTrue(texts(again).containsAll(List.of("श्रेणियाँ", "श्रेणी के अनुसार खरीदें", "सबसे अच्छे ऑफ़र")));
        ((DrawerLayout) again.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        assertTrue(texts(again).containsAll(List.of("मेरा कार्ट", "मेरा खाता", "लॉग आउट", "English", "हिंदी")));

        // Switching back to English takes the same restart path, and the labels return to English
        // while both language choices keep their own names.
        again.findViewById(R.id.rbEnglish).performClick();
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor(() -> "en".equals(server.db.user("1").lng_id) && back.findViewById(R.id.categoryLay).isShown());
        assertTrue(texts(back).containsAll(List.of("Categories", "Shop by Category", "Best Offers")));
        ((DrawerLayout) back.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        assertTrue(texts(back).containsAll(List.of("My Cart", "My Account", "Log out", "English", "हिंदी")));
    }

    @Test
    public void drawerActionsUseTheServersNumberAndAddress() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package under that name makes the chat action go to it, with the jid built
        // from the server's number.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        HomeActivity home = launch();
        home.findViewById(R.id.chat_us_v).performClick();
        assertEquals("919876543210@s.whatsapp.net", shadowOf(home).getNextStartedActivity().getStringExtra("jid"));
        home.findViewById(R.id.email_v).performClick();
        // The email action uses the server's settings address, while share and review both point
        // at the store listing built from the package name.
        assertEquals("mailto:" + server.db.settings.get("email"), shadowOf(home).getNextStartedActivity().getDataString());
        String store = "https://play.google.com/store/apps/details?id=com.norbenex.store";
        home.findViewById(R.id.share_v).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        home.findViewById(R.id.review_v).performClick();
        assertEquals(store, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineUpdateCheckShowsNoDialog() {
        HomeActivity home = launch();
        waitFor(() -> !ShadowLog.getLogsForTag("VERSION_CHECK").isEmpty());
        // The first VERSION_CHECK log line records the live and build version numbers; with no
        // update found, no alert shows and home keeps running.
        assertEquals("LIVE 0, BUILD 1000000", ShadowLog.getLogsForTag("VERSION_CHECK").get(0).msg);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(home.isFinishing());
    }

    /** Opens "+" on the wallet screen, asks for the amount by Paytm and returns the gateway it starts. */
    private static ShadowActivity.IntentForResult topUp(HomeActivity home, String amount) {
        home.findViewById(R.id.addMoney).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_custom_edit_text_etAmount)).setText(amount);
        // Paytm is chosen before submit, so the started activity is the gateway, returned with its
        // intent for the caller to build.
        dialog.findViewById(R.id.dialog_custom_edit_text_rbPaytm).performClick();
        dialog.findViewById(R.id.dialog_custom_edit_text_tvSubmit).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Delivers a data message as Firebase would and returns the notification it shows. */
    private Notification push(String type, String orderId) {
        // Clearing first makes the message's notification the only one, so get(0) is it.
        app.getSystemService(NotificationManager.class).cancelAll();
        // The intent carries the message fields as extras and is delivered as a start command with
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("type", type).putExtra("id", orderId).putExtra("notification_title", "Order placed")
                .putExtra("message", "Your order is placed")).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("Order placed", shadowOf(shown.get(0)).getContentTitle());
        return shown.get(0);
    }

    /** The tap: the notification's intent reaches the running HomeActivity (single top). */
    private static void tap(HomeActivity home, Notification notification) {
        // Delivers the notification's saved intent to the running activity as a new intent, as a
        // tap does on a single-top activity.
        getInstrumentation().callActivityOnNewIntent(home, shadowOf(notification.contentIntent).getSavedIntent());
        idle(100);
    }

    /** The seed user orders one Red Apple 1 kg through the server, which notifies the order. */
    private static String placeOrder() throws Exception {
        // Posting straight to the server adds the 1 kg Red Apple line and creates the order, so
        // the app only sees it once it asks the server.
        post("api/cart_api", "user_id=1&product_id=1&variant_id=12&qty=1");
        // The order id is taken from the server's first order, which the caller then looks for on
        // screen.
        post("api/create_order", "user_id=1&address_id=1&pyment_method=1");
        return server.db.orders.get(0).order_id;
    }

    static void post(String path, String form) throws Exception {
        // A plain HTTP client outside the app's request queue; the reply body is discarded, so
        // only the server-side change counts.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.discarding());
    }

    static String toast() {
        // Reads the latest toast's custom message view; it fails if no toast was shown since the
        // test began.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }
}
