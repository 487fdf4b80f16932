/*
 * Drives the shop's order flow end to end against the shared StubServer. Each test seeds the
 * server's cart, users, settings or orders, logs the seed user in and launches the app. It then
 * walks the screens by clicking views and checks both the on-screen texts and the server's
 * records. Screens are reached in a fixed chain (cart, checkout, payment), and each helper returns
 * the fragment it landed on through Utils.curFragment. Online payments run through PaymentGateway:
 * gateway() builds it from HomeActivity's started intents and returnResult() hands its answer
 * back, so gateway() must come first.
 */
package com.norbenex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.activity.PaymentGateway;
import com.norbenex.store.fragment.CartListFragment;
import com.norbenex.store.fragment.CheckOutFragmnet;
import com.norbenex.store.fragment.OrderDetailsFragment;
import com.norbenex.store.fragment.OrderListing;
import com.norbenex.store.fragment.PaymentFragment;
import com.norbenex.store.util.Utils;
import com.paytm.pgsdk.TransactionManager;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Cart, checkout (address, payment), online payment, order history and order details. */
public class OrderJobsTest extends ShopTestBase {

    /** The toolbar cart lists the server's lines; +, − (stops at 1) and delete change it; totals follow. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void cartListsLinesAndChangesTheServersCart() {
        // 2 × Red Apple at ₹72 (MRP ₹80) is ₹144; the figures below put the cheese at ₹160 against
        // ₹180, so MRP 340, savings 36, and 304 + 30 delivery = ₹334.
        inCart("1", "11", 2);
        inCart("7", "71", 1);
        loggedIn();
        HomeActivity home = launch();
        CartListFragment cart = openCart(home);

        List<String> shown = texts(cart.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Red Apple", "500 g", "₹72", "₹80", "10 % OFF",
                "₹144", "₹340", "+₹30", "₹334", "-₹36")));
        RecyclerView rows = cart.getView().findViewById(R.id.recyclerViewCart);
        assertTrue(texts(rows).contains("Cheddar Cheese"));
        click(rows, 0, R.id.plus);
        // A third apple gives 3 × 72 = 216, and 216 + 160 + 30 = ₹406.
        waitFor(() -> server.db.cartOf("1").get(0).qty == 3);
        waitFor(() -> texts(cart.getView()).contains("₹406"));
        // Row 1 is the cheese at qty 1, and minus must leave it there, so nothing changes to wait
        // for; a fixed idle is used instead.
        click(rows, 1, R.id.minus);
        idle(500);
        assertEquals(1, server.db.cartOf("1").get(1).qty);
        // Deleting the cheese leaves 3 apples: MRP 240, savings 24, 216 + 30 = ₹246.
        click(rows, 1, R.id.delete);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, server.db.cartOf("1").size());
        assertTrue(texts(cart.getView()).containsAll(List.of("₹240", "-₹24", "₹216", "+₹30", "₹246")));

        // The badge counts cart lines, not units, so one line of 3 apples shows "1".
        cart.getView().findViewById(R.id.close).performClick();
        idle(500);
        assertEquals("1", ((TextView) home.findViewById(R.id.tvCartCount)).getText().toString());
    }

    /** Cart branches: free delivery above the threshold, and an empty cart says so and hides the summary. */
    @Test
    public void cartFreeDeliveryAndEmptyCart() {
        // 4 × ₹160 = ₹640 of cheese, enough for free delivery.
        inCart("7", "71", 4);
        loggedIn();
        HomeActivity home = launch();
        CartListFragment cart = openCart(home);
        assertTrue(texts(cart.getView()).containsAll(List.of("Free Delivery", "₹640")));
        cart.getView().findViewById(R.id.close).performClick();
        // The cart is emptied only on the server, so reopening must fetch it again. openCart would
        // wait for a summary that an empty cart never shows, hence the direct click.
        server.db.cart.clear();
        home.getIvCart().performClick();
        waitFor(() -> "Your cart is empty".equals(toast()));
        // Utils.curFragment is the new cart fragment opened by the second click.
        assertEquals(View.GONE, ((CartListFragment) Utils.curFragment).getView().findViewById(R.id.checkout_view).getVisibility());
    }

    /** "Next" shows the saved addresses; one added there and picked goes on to payment with the cart. */
    @Test
    public void checkoutAddsAndPicksAnAddressAndOpensPayment() {
        // With a zero wallet, the total is items plus delivery: 144 + 30 = ₹174.
        server.db.user("1").wallet = 0;
        inCart("1", "11", 2);
        loggedIn();
        HomeActivity home = launch();
        CheckOutFragmnet checkout = openCheckout(home);
        RecyclerView rows = checkout.getView().findViewById(R.id.fragment_checkout_rvAddress);
        // The seed data holds one address for user 1.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows).toString().contains("12 Main Street"));

        checkout.getView().findViewById(R.id.fragment_checkout_tvAddAddress).performClick();
        idle(500);
        View add = Utils.curFragment.getView();
        ((TextView) add.findViewById(R.id.fragment_addaddress_etName)).setText("Office");
        ((TextView) add.findViewById(R.id.fragment_addaddress_etPhone)).setText("9876543210");
        ((TextView) add.findViewById(R.id.fragment_addaddress_etAddress)).setText("5 Office Road");
        ((TextView) add.findViewById(R.id.fragment_addaddress_etPincode)).setText("411002");
        // City and society are pickers whose lists come from the server; pick takes the first
        // entry of each.
        pick(add.findViewById(R.id.fragment_addaddress_tvCity));
        pick(add.findViewById(R.id.fragment_addaddress_tvSociety));
        add.findViewById(R.id.fragment_addaddress_tvSave).performClick();
        // Saving returns to the same checkout fragment, which reloads its list; the new row must
        // also be laid out before it can be clicked.
        waitFor(() -> Utils.curFragment == checkout && rows.getAdapter().getItemCount() == 2
                && rows.findViewHolderForAdapterPosition(1) != null);
        assertTrue(texts(rows).toString().contains("5 Office Road"));
        click(rows, 1, R.id.row_addresslist_rbSelectAddress);
        idle(100);
        assertTrue(((RadioButton) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.row_addresslist_rbSelectAddress)).isChecked());

        PaymentFragment payment = openPayment(checkout);
        assertTrue(texts(payment.getView()).containsAll(List.of("₹144", "Delivery Charges ₹ 30", "₹174", "PAY ₹174")));
        // The placed order must carry the picked address, not the seed one.
        payWith(payment, R.id.rbCashOnDelivery);
        waitFor(() -> !server.db.orders.isEmpty());
        assertEquals("5 Office Road", server.db.orders.get(0).address.get("address"));
    }

    /** A cart under the minimum order stays on the address step. */
    @Test
    public void checkoutRefusesACartUnderTheMinimumOrder() {
        // One Banana 6 pcs is ₹45 of items, under the ₹100 minimum.
        inCart("3", "31", 1);
        loggedIn();
        HomeActivity home = launch();
        CheckOutFragmnet checkout = openCheckout(home);
        waitFor(() -> ((RecyclerView) checkout.getView().findViewById(R.id.fragment_checkout_rvAddress)).getAdapter().getItemCount() == 1);
        checkout.getView().findViewById(R.id.fragment_checkout_tvNext).performClick();
        idle(500);
        assertEquals("Minimum order amount is ₹100", toast());
        assertTrue(Utils.curFragment == checkout);
    }

    /** Slots, promo code, wallet, COD: the order is placed, the cart emptied and the wallet debited. */
    @Test
    public void paymentWithCouponAndWalletPlacesTheOrder() {
        // 144 + 160 + 30 delivery = 334; SAVE50 brings it to 284, and ₹250 drawn from the wallet
        // leaves PAY ₹34.
        inCart("1", "11", 2);
        inCart("7", "71", 1);
        loggedIn();
        HomeActivity home = launch();
        PaymentFragment payment = openPayment(openCheckout(home));
        View v = payment.getView();
        // The slots come from the server, and their row becomes visible once they are in.
        waitFor(() -> v.findViewById(R.id.timeSlotLay).getVisibility() == View.VISIBLE);
        assertTrue(texts(v).toString().contains("09:00 AM To 11:00 AM"));
        applyCode(v, "SAVE50");
        waitFor(() -> v.findViewById(R.id.fragment_payment_rl_codeDiscount).getVisibility() == View.VISIBLE);
        assertTrue(texts(v).containsAll(List.of("₹250.0", "₹284", "PAY ₹34")));

        payWith(payment, R.id.rbCashOnDelivery);
        // With cash on delivery picked, the button drops its amount.
        assertEquals("Pay on Delivery", ((TextView) v.findViewById(R.id.paymentButton)).getText().toString());
        // The dialog with a close button marks the order as placed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        StubServer.Order o = server.db.orders.get(0);
        // Method 0 is cash on delivery. sub_total is the total after the coupon, and
        // payable_amount is what the wallet left.
        assertEquals(0, o.pyment_method);
        assertEquals(284, o.sub_total, 0.001);
        assertEquals("SAVE50", o.coupon_code);
        assertEquals(34, o.payable_amount, 0.001);
        // The screen writes the slot with "To", while the stored delivery date uses "to".
        assertTrue(o.delivery_date.endsWith("09:00 AM to 11:00 AM"));
        assertTrue(server.db.cartOf("1").isEmpty());
        assertEquals(0, server.db.user("1").wallet, 0.001);
    }

    /** Payment refusals and branches: gateway switch, empty and unknown codes, a wallet covering all (method 3) or not, the stock check. */
    @Test
    public void paymentRefusesBadCodesAndShortStockAndLetsTheWalletPayAll() {
        // A paytm_show of "0" hides the Paytm choice, while Razorpay stays.
        server.db.settings.put("paytm_show", "0");
        // A wallet of 290 covers 334 − 50 = 284 in full with the code, and leaves 334 − 290 = 44
        // to pay without it.
        server.db.user("1").wallet = 290;
        inCart("1", "11", 2);
        inCart("7", "71", 1);
        loggedIn();
        HomeActivity home = launch();
        PaymentFragment payment = openPayment(openCheckout(home));
        View v = payment.getView();
        waitFor(() -> v.findViewById(R.id.timeSlotLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.rbPayTm).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.rbRazorpay).getVisibility());
        v.findViewById(R.id.fragment_payment_tv_codeDiscountApplay).performClick();
        assertEquals("Please enter promo code", toast());
        applyCode(v, "NOPE");
        waitFor(() -> "Invalid coupon code".equals(toast()));

        applyCode(v, "SAVE50");
        waitFor(() -> texts(v).contains("PAY ₹0"));
        // With nothing left to pay, cash on delivery is disabled.
        assertFalse(v.findViewById(R.id.rbCashOnDelivery).isEnabled());
        v.findViewById(R.id.fragment_payment_tv_codeDiscountRemove).performClick();
        // The total without the code is checked with no wait, so ₹44 appears straight away.
        assertTrue(texts(v).contains("PAY ₹44"));
        v.findViewById(R.id.paymentButton).performClick();
        // No method has been picked in this test, so the button refuses.
        assertEquals("Please select payment method", toast());

        applyCode(v, "SAVE50");
        waitFor(() -> texts(v).contains("PAY ₹0"));
        // The order-time stock check sees only 1 unit for the 2 apples in the cart and refuses,
        // and no order is stored.
        server.db.product("1").variant("11").stock = 1;
        v.findViewById(R.id.paymentButton).performClick();
        waitFor(() -> "You can not order Red Apple more than 1 unit".equals(toast()));
        assertTrue(server.db.orders.isEmpty());

        server.db.product("1").variant("11").stock = 40;
        v.findViewById(R.id.paymentButton).performClick();
        waitFor(() -> !server.db.orders.isEmpty());
        // Method 3 is the wallet paying everything, and 290 − 284 leaves 6.
        assertEquals(3, server.db.orders.get(0).pyment_method);
        assertEquals(290 - 284, server.db.user("1").wallet, 0.001);
    }

    /** Razorpay: a failed payment ends in the retry dialog, whose cancel cancels the order. */
    @Test
    public void razorpayFailureCancelsTheOrder() {
        PaymentGateway gateway = checkoutWithRazorpay();
        // The Razorpay error callback is called directly on the gateway activity.
        gateway.onPaymentError(0, "Payment cancelled by user", new PaymentData());
        // Once the gateway finishes, its result goes back to HomeActivity, which opens the retry
        // dialog.
        returnResult(gateway);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
        assertEquals("Payment cancelled by user", toast());
        // Cancelling sets order_status "1", while the payment stays "pending".
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        waitFor(() -> server.db.orders.get(0).order_status.equals("1"));
        assertEquals("pending", server.db.orders.get(0).payment_status);
    }

    /** Razorpay: a paid answer marks the order paid and thanks the user; paise are kept. */
    @Test
    public void razorpaySuccessMarksTheOrderPaid() {
        PaymentGateway gateway = checkoutWithRazorpay();
        // The gateway starts the Razorpay checkout, whose options travel in the intent's extras.
        Intent rzp = shadowOf(gateway).getNextStartedActivity();
        String options = String.valueOf(rzp.getExtras());
        // 144 + 45 + 30 = 219, less 134.50 from the wallet, leaves 84.50, sent as 8450 paise.
        assertTrue(options, options.contains("\"amount\":8450") && options.contains("\"prefill.email\":\"ann@shop.example\""));
        // After a paid callback, the order owes nothing.
        gateway.onPaymentSuccess("pay_123", new PaymentData());
        returnResult(gateway);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        StubServer.Order o = server.db.orders.get(0);
        assertEquals("paid", o.payment_status);
        assertEquals(0, o.payable_amount, 0.001);
    }

    /** Order history and Paytm: the history lists orders; cancel asks first; pay opens Paytm, unpaid then paid. */
    @Test
    public void orderHistoryCancelsAndPaysPendingOrders() {
        // Order 2001 has status "0", method 0 (COD) and ₹120; order 2002 has status "3", method 2
        // (PayTM) and ₹220; both are unpaid.
        order("2001", "0", "pending", 0, 120);
        order("2002", "3", "pending", 2, 220);
        loggedIn();
        HomeActivity home = launch();
        home.findViewById(R.id.order_history_v).performClick();
        idle(500);
        OrderListing history = (OrderListing) Utils.curFragment;
        RecyclerView rows = history.getView().findViewById(R.id.recyclerView);
        // The second row must be laid out too, since the clicks below reach it.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        assertTrue(texts(rows).containsAll(List.of("ORDER ID : #2002", "₹220", "PayTM", "Pending", "ORDER ID : #2001", "COD")));

        // Row 1 holds order 2001 and row 0 holds order 2002, as the server checks below confirm.
        click(rows, 1, R.id.cancel_btn);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The cancel reaches the server only after the confirm dialog's positive button.
        waitFor(() -> server.db.order("2001").order_status.equals("1"));
        waitFor(() -> texts(rows).contains("Cancelled"));

        // TransactionManager.testPaid is still false from setUpHost, so this Paytm attempt comes
        // back unpaid and the order stays pending.
        click(rows, 0, R.id.payTmBtn);
        // Each pay click starts a new PaymentGateway, which has to be fetched and returned by
        // hand.
        returnResult(gateway(home));
        waitFor(() -> "Transaction not completed!".equals(toast()));
        assertEquals("pending", server.db.order("2002").payment_status);

        // With testPaid true, the next transaction comes back paid.
        TransactionManager.testPaid = true;
        click(rows, 0, R.id.payTmBtn);
        returnResult(gateway(home));
        waitFor(() -> server.db.order("2002").payment_status.equals("paid"));
        // A paid order's row hides its payment block.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paymentLay).getVisibility() == View.GONE);
    }

    /** Tapping an order shows its items, totals, taxes, address, dates, status and the pending payment note. */
    @Test
    public void orderDetailsShowTheWholeOrder() {
        // Method 1 is the one shown as "Razorpay" below; sub_total and payable_amount are both
        // 470.
        StubServer.Order o = order("2002", "0", "pending", 1, 470);
        o.items_total = 450;
        o.delivery_charge = 30;
        o.coupon_discount = 50;
        o.coupon_code = "SAVE50";
        o.wallet_used = 40;
        server.db.settings.put("tax_used", "1");
        loggedIn();
        HomeActivity home = launch();
        home.findViewById(R.id.order_history_v).performClick();
        idle(500);
        Fragment history = Utils.curFragment;
        RecyclerView rows = history.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The card opens the details on top of the history, hiding it rather than removing it.
        click(rows, 0, R.id.cardView);
        idle(500);
        OrderDetailsFragment details = (OrderDetailsFragment) Utils.curFragment;
        // The lay block becomes visible once the order's details have loaded.
        waitFor(() -> details.getView().findViewById(R.id.lay).getVisibility() == View.VISIBLE);
        assertTrue(history.isHidden());
        List<String> shown = texts(details.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("ORDER ID : #2002", "Red Apple", "2  X  225.00", "₹450.00",
                "+ ₹30.0", "- ₹40.0", "Coupon Discount (SAVE50) : ", "- ₹50.0", "₹470.0", "₹430.00",
                "+ ₹0.0", "12 Main Street Green Park Pune 411001", "Ann Lee", "9876543210", "Pending", "2026-12-01 10:00",
                "2026-12-02 09:00 AM to 11:00 AM")));
        // An unpaid online order shows its method and the amount still due.
        assertTrue(shown.toString(), shown.contains("Razorpay (₹470.0 Rs. pending)"));
    }

    // ---- helpers ----

    private void inCart(String product, String variant, int qty) {
        // cart_id is "c" plus the current cart size, which stays unique while lines are only
        // added; every line belongs to user 1.
        StubServer.CartLine c = new StubServer.CartLine();
        c.cart_id = "c" + server.db.cart.size();
        c.user_id = "1";
        c.product_id = product;
        c.variant_id = variant;
        c.qty = qty;
        server.db.cart.add(c);
    }

    /**
     * Every order belongs to user 1, takes the seed's first address and holds one line of 2 × Red
     * Apple at 225.00. sub_total and payable_amount both get amount, and the order is stored
     * before it is returned so a test can still change its fields.
     */
    private StubServer.Order order(String id, String status, String paymentStatus, int method, double amount) {
        StubServer.Order o = new StubServer.Order();
        o.order_id = id;
        o.user_id = "1";
        o.order_status = status;
        o.payment_status = paymentStatus;
        o.pyment_method = method;
        o.sub_total = o.payable_amount = amount;
        o.order_date = "2026-12-01 10:00";
        o.delivery_date = "2026-12-02 09:00 AM to 11:00 AM";
        o.address = server.db.addresses.get(0);
        o.lines.add(new LinkedHashMap<>(Map.of("product_id", "1", "variant_id", "11", "product_name", "Red Apple",
                "varient", "500 g", "qty", "2", "sel_price", "225.00", "total_sel_price", 450.0, "image", "apple.png")));
        server.db.orders.add(o);
        return o;
    }

    /**
     * The wait is for the summary block, which shows only for a non-empty cart, so this helper
     * suits a filled cart only.
     */
    private CartListFragment openCart(HomeActivity home) {
        home.getIvCart().performClick();
        idle(500);
        CartListFragment cart = (CartListFragment) Utils.curFragment;
        waitFor(() -> cart.getView().findViewById(R.id.checkout_view).getVisibility() == View.VISIBLE);
        return cart;
    }

    private CheckOutFragmnet openCheckout(HomeActivity home) {
        openCart(home).getView().findViewById(R.id.next_lay).performClick();
        idle(500);
        return (CheckOutFragmnet) Utils.curFragment;
    }

    /**
     * Next is pressed only once the address list has rows. The payment screen counts as ready when
     * some text contains "PAY ₹".
     */
    private PaymentFragment openPayment(CheckOutFragmnet checkout) {
        RecyclerView rows = checkout.getView().findViewById(R.id.fragment_checkout_rvAddress);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        checkout.getView().findViewById(R.id.fragment_checkout_tvNext).performClick();
        idle(500);
        PaymentFragment payment = (PaymentFragment) Utils.curFragment;
        waitFor(() -> texts(payment.getView()).toString().contains("PAY ₹"));
        return payment;
    }

    /** Picks the method once the slots are in and places the order. */
    private void payWith(PaymentFragment payment, int method) {
        // The slots must be in before a method is picked, or the button is pressed on a
        // half-loaded screen.
        View v = payment.getView();
        waitFor(() -> v.findViewById(R.id.timeSlotLay).getVisibility() == View.VISIBLE);
        v.findViewById(method).performClick();
        v.findViewById(R.id.paymentButton).performClick();
    }

    /** Checks out 2 x Red Apple 500 g and 1 x Banana 6 pcs (144 + 45 + 30 delivery) with 134.50 from the wallet, the rest by Razorpay. */
    private PaymentGateway checkoutWithRazorpay() {
        inCart("1", "11", 2);
        inCart("3", "31", 1);
        server.db.user("1").wallet = 134.5;
        loggedIn();
        HomeActivity home = launch();
        PaymentFragment payment = openPayment(openCheckout(home));
        payWith(payment, R.id.rbRazorpay);
        PaymentGateway gateway = gateway(home);
        // The server's payment record shows the gateway has talked to it; the idle lets its answer
        // reach the screen.
        waitFor(() -> !server.db.payments.isEmpty());
        idle(500);
        return gateway;
    }

    private PaymentGateway gateway(HomeActivity home) {
        Intent intent;
        // Started-for-result intents are taken in order until one targets PaymentGateway, and that
        // activity is then built with the same intent.
        do {  // the splash's start of HomeActivity is also on the list
            waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
            intent = shadowOf(home).getNextStartedActivityForResult().intent;
        } while (!intent.getComponent().getClassName().equals(PaymentGateway.class.getName()));
        PaymentGateway gateway = Robolectric.buildActivity(PaymentGateway.class, intent).setup().get();
        // The host and the intent are kept for returnResult, which needs both to route the answer.
        gatewayHome = home;
        gatewayIntent = intent;
        return gateway;
    }

    /**
     * Set by gateway() and read by returnResult(); they stay null until gateway() has run.
     */
    private HomeActivity gatewayHome;
    private Intent gatewayIntent;

    /** Hands the gateway's result back to HomeActivity once it has finished. */
    private void returnResult(PaymentGateway gateway) {
        waitFor(gateway::isFinishing);
        // The finished gateway's result code and data are delivered to HomeActivity as the answer
        // to the intent that started it.
        shadowOf(gatewayHome).receiveResult(gatewayIntent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        idle(500);
    }

    private static void applyCode(View payment, String code) {
        ((TextView) payment.findViewById(R.id.etPromocode)).setText(code);
        // Types the code into the promo field and presses Apply.
        payment.findViewById(R.id.fragment_payment_tv_codeDiscountApplay).performClick();
    }

    /** Opens a picker once its list has come in and takes the first item. */
    private static void pick(View picker) {
        // The picker's list comes from the server and may open empty, so each round clicks it
        // again until the latest dialog has items.
        waitFor(() -> {
            picker.performClick();
            return ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() > 0;
        });
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
    }

    private static void click(RecyclerView rows, int position, int id) {
        // The row must already be laid out; callers wait for its view holder first.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** The latest toast's text, plain or CustomToast's own view. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        if (t == null) return null;
        // A custom toast holds its text in custom_toast_message; otherwise the plain text is used.
        TextView custom = t.getView() == null ? null : t.getView().findViewById(R.id.custom_toast_message);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
