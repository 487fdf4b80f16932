/*
 * Tests the recharge screens against the shared server. Each fragment is added directly with the
 * arguments its home tile would give, then the list pickers and the PIN dialog are driven, and the
 * wallet and the server's recharge records are checked. tile() opens a screen, and pick() finds
 * its rows in rechargeRecyclerView of whatever fragment is current. pin() fills the latest dialog,
 * so it must follow the click that opens it.
 */
package com.norbenex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.fragment.RechargeCircleOperatorDialog;
import com.norbenex.store.fragment.RechargeMobileFragment;
import com.norbenex.store.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The recharge jobs, hidden by WsConstants.RECHARGE_VISIBLE: each screen opened as its home tile or drawer row would. */
public class RechargeJobsTest extends ShopTestBase {

    /**
     * The seed wallet of 250 less the 199 plan leaves 51.
     */
    @Test
    public void mobileRechargeWithPickersPlanAndPinDebitsTheWallet() {
        loggedIn();
        HomeActivity home = launch();
        // Mobile passes no typeId; its operator and circle come from pickers on the screen.
        View screen = tile(home, new RechargeMobileFragment(), "MOBILE", "Mobile", null);
        waitFor(() -> text(screen, R.id.balaceTv).contains("250"));
        ((EditText) screen.findViewById(R.id.mobileEt)).setText("9123456789");
        pick(screen.findViewById(R.id.operatorClick), "Airtel");
        pick(screen.findViewById(R.id.circleClick), "Delhi");
        pick(screen.findViewById(R.id.offerButton), "Amount : ₹199");
        assertEquals("199", text(screen, R.id.amountEt));
        screen.findViewById(R.id.rechargeButton).performClick();
        // A two-digit PIN is refused with a toast.
        pin("12");
        assertEquals("Enter 4 digit PIN", MoreJobsTest.toast());
        pin("1234");
        waitFor(() -> text(screen, R.id.balaceTv).contains("51"));
        assertEquals(51, server.db.user("1").wallet, 0);
        assertEquals("9123456789", server.db.recharges.get(0).get("number"));
    }

    @Test
    public void dthRechargeNeedsAVerifiedCustomerId() {
        loggedIn();
        HomeActivity home = launch();
        // The DTH tile opens the operator list first; picking Tata Play makes the DTH form the
        // current fragment.
        tile(home, new RechargeCircleOperatorDialog(), "DTH", "DTH", "dth_operator");
        pick(null, "Tata Play");
        View screen = Utils.curFragment.getView();
        ((EditText) screen.findViewById(R.id.customerId)).setText("1234567890");
        ((EditText) screen.findViewById(R.id.amountEt)).setText("200");
        // A recharge before the customer id is verified is refused.
        screen.findViewById(R.id.rechargeButton).performClick();
        assertEquals("Please verify customer id!", MoreJobsTest.toast());
        screen.findViewById(R.id.dthInfo).performClick();
        waitFor(() -> text(screen, R.id.dthInfoTv).contains("Ann Lee"));
        screen.findViewById(R.id.rechargeButton).performClick();
        pin("1234");
        waitFor(() -> server.db.recharges.size() == 1);
        // 250 − 200 = 50 left in the wallet.
        assertEquals(50, server.db.user("1").wallet, 0);
    }

    @Test
    public void rechargeHistoryListsTheUsersRecharges() throws Exception {
        loggedIn();
        // The recharge goes through the API before launch, so the history has to fetch it;
        // operator JO is listed as "Jio".
        MoreJobsTest.post("api/recharge", "user_id=1&operator=JO&service_name=MOBILE&number=9123456789&amount=239&pin=1234");
        HomeActivity home = launch();
        home.findViewById(R.id.recharge_v).performClick();
        idle(100);
        RecyclerView list = Utils.curFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("Jio : 9123456789", "Success", "Mobile")));
    }

    /** Opens a recharge screen the way its home tile does and returns its view. */
    private static View tile(HomeActivity home, Fragment fragment, String slug, String name, String typeId) {
        // typeId may be null; type is the picker title built from the name.
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        args.putString("type", "Select " + name + " Operator");
        args.putString("service_code", slug);
        args.putString("service_name", name);
        fragment.setArguments(args);
        // The fragment is added over the current one, as the app's own navigation does.
        Utils.addNextFragment(home, fragment, Utils.curFragment, false);
        idle(100);
        return fragment.getView();
    }

    /** Clicks the button (if any), then the row of the list that opens whose text is the given one. */
    private static void pick(View button, String row) {
        // A null button means the list is already on screen.
        if (button != null) {
            button.performClick();
            idle(100);
        }
        // The list is looked up in the current fragment after the click, since the button may have
        // opened a new one.
        RecyclerView list = Utils.curFragment.getView().findViewById(R.id.rechargeRecyclerView);
        waitFor(() -> texts(list).contains(row));
        // Only laid-out children are searched, and every row with a matching text is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(row)) {
                list.getChildAt(i).findViewById(R.id.click).performClick();
            }
        }
        idle(100);
    }

    private static void pin(String pin) {
        // The PIN dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin)).setText(pin);
        dialog.findViewById(R.id.ok).performClick();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
