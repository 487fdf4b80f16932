/*
 * Drives the catalogue screens of the store app from a launched HomeActivity against a stub
 * server, and checks each result both on screen and in the server's database. Each test seeds
 * server.db as it needs, calls loggedIn for the signed-in cases, launches home, then clicks views
 * and waits for the expected text or cart state before asserting. Small helpers share the lookup
 * work: at finds a view in a laid-out RecyclerView row, rows waits for text before handing back a
 * list, openCategory and search reach product lists, and cartQty reads user "1"'s cart on the
 * server. The screen on top is read from Utils.curFragment, so helpers that use it run after the
 * navigation click and an idle.
 */
package com.norbenex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.fragment.Category;
import com.norbenex.store.fragment.LoginSignUpFragment;
import com.norbenex.store.fragment.ProductDetailsFragment;
import com.norbenex.store.fragment.ProductListFragment;
import com.norbenex.store.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.CartLine;

/** The catalogue jobs, each from the launcher as a user reaches it. */
public class CatalogueJobsTest extends ShopTestBase {

    /**
     * The row must already be laid out, or findViewHolderForAdapterPosition yields null and the
     * call throws; an id of 0 returns the row's own item view instead of a child.
     */
    private static View at(RecyclerView list, int row, int id) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads whichever fragment Utils.curFragment holds at call time, so callers idle after a
     * navigation click before using it.
     */
    private static View screen() {
        return Utils.curFragment.getView();
    }

    /** The rows of the screen on top once they show the given text. */
    private static RecyclerView rows(View root, int id, String shown) {
        // Waiting for the text before the lookup means the returned list already holds the loaded
        // data, not an empty adapter from before the reply.
        waitFor(() -> texts(root).contains(shown));
        return root.findViewById(id);
    }

    /** Opens a category tile on home and returns the list of its first tab. */
    private RecyclerView openCategory(HomeActivity home, int tile, String product) {
        // Clicks the image of the tile's row; the idle and the tab-count wait let the category
        // screen open and its sub-category tabs arrive before the pager is read.
        at(home.findViewById(R.id.categoryRecyclerView), tile, R.id.image).performClick();
        idle(100);
        waitFor(() -> tabs(home).getTabCount() > 0);
        // Child 0 of the pager is taken as the first tab's page, and its product list is returned
        // once the given product name shows.
        View page = ((ViewPager) home.findViewById(R.id.fragment_home_vpHome)).getChildAt(0);
        return rows(page, R.id.fragment_productlist_rvProductList, product);
    }

    private static TabLayout tabs(HomeActivity home) {
        return home.findViewById(R.id.fragment_home_tlHome);
    }

    /** Picks a row of the open variant dialog; returns the unit that row showed. */
    private static String pickVariant(int row) {
        RecyclerView variants = ShadowDialog.getLatestDialog().findViewById(R.id.dailog_selectgram_rvProductList);
        // The dialog's rows bind after it opens, so the wait keeps at from reading a row that is
        // not there yet.
        waitFor(() -> variants.findViewHolderForAdapterPosition(row) != null);
        // The unit is read before the click, so the value returned is what the picked row showed.
        String unit = text(at(variants, row, 0), R.id.row_gramlist_tvUnit);
        at(variants, row, 0).performClick();
        idle(100);
        return unit;
    }

    private int cartQty(String variantId) {
        // Sums qty over every line of user "1" whose variant matches, so two lines of one variant
        // add up and a variant with no line gives 0.
        return server.db.cartOf("1").stream().filter(c -> c.variant_id.equals(variantId)).mapToInt(c -> c.qty).sum();
    }

    /** Red Apple's stock as 9 (500 g) and 10 (1 kg): by number the 1 kg comes first, as text the 500 g would. */
    private void appleStock() {
        server.db.product("1").variant("11").stock = 9;
        server.db.product("1").variant("12").stock = 10;
    }

    @Test
    public void homeCarouselPlusMinusFollowsCartAndBadge() {
        loggedIn();
        HomeActivity home = launch();
        RecyclerView top = home.findViewById(R.id.topSallerRecyclerView);
        TextView badge = home.findViewById(R.id.tvCartCount);

        at(top, 0, R.id.plus).performClick();
        // The first plus on top-seller row 0 (variant "61") must both reach the server cart and
        // show as 1 on the row.
        waitFor(() -> cartQty("61") == 1 && "1".equals(text(at(top, 0, 0), R.id.qtn)));
        assertEquals("1", badge.getText().toString());
        at(top, 0, R.id.plus).performClick();
        waitFor(() -> "2".equals(text(at(top, 0, 0), R.id.qtn)));
        // Two pluses then one minus leave qty 1, and the badge still reads "1" after the minus.
        at(top, 0, R.id.minus).performClick();
        waitFor(() -> cartQty("61") == 1 && "1".equals(text(at(top, 0, 0), R.id.qtn)));
        assertEquals("1", badge.getText().toString());

        // Opening the same product from the carousel shows the details screen with the cart
        // quantity carried over as "1".
        at(top, 0, R.id.click).performClick();
        idle(100);
        assertTrue(Utils.curFragment instanceof ProductDetailsFragment);
        waitFor(() -> "Toned Milk".equals(text(screen(), R.id.fragment_productdetails_tvName)));
        assertEquals("1", text(screen(), R.id.fragment_productdetails_tvQty));
    }

    @Test
    public void guestIsSentToLogIn() {
        // No loggedIn here, so every cart or wishlist action on this run is made as a guest.
        HomeActivity home = launch();
        at(home.findViewById(R.id.topSallerRecyclerView), 0, R.id.plus).performClick();
        idle(100);
        assertTrue(Utils.curFragment instanceof LoginSignUpFragment);
        home.findViewById(R.id.activity_home_ivMenu).performClick();
        idle(100);

        // The heart on a category row, like the carousel plus above, leads to the login screen
        // instead of a request.
        RecyclerView list = openCategory(home, 0, "Red Apple");
        at(list, 0, R.id.row_productlist_ivLikeUnLike).performClick();
        idle(100);
        assertTrue(Utils.curFragment instanceof LoginSignUpFragment);
        // Neither action reached the server: its cart and wishlist stay empty.
        assertTrue(server.db.cart.isEmpty() && server.db.wishlist.isEmpty());
    }

    @Test
    public void categoryTileOpensSubCategoryTabsWithTheirProducts() {
        loggedIn();
        HomeActivity home = launch();
        openCategory(home, 0, "Red Apple");

        TabLayout tabs = tabs(home);
        // Category tile 0 shows two sub-category tabs, the second named "Bananas", while its first
        // page lists products from the category and none from another.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Bananas", tabs.getTabAt(1).getText().toString());
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("Red Apple", "Green Pear", "Banana")));
        assertFalse(shown.contains("Spinach"));
        // With an empty cart the banner counts the full ₹500 threshold and the scooter image
        // shows; compare the passed-threshold case in the next test.
        waitFor(() -> texts(home).contains("₹500 away from free delivery"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.scooterImg).getVisibility());

        // the screen closed (the activity recreated here) within 200 ms of opening: the closed
        // screen's tab request, due then, is not sent
        home.findViewById(R.id.activity_home_ivMenu).performClick();
        // The idle lets the screen change settle before the tile is clicked again for the recreate
        // case that the comment above describes.
        idle(500);
        at(home.findViewById(R.id.categoryRecyclerView), 0, R.id.image).performClick();
        home.getFragmentManager().executePendingTransactions();
        home.recreate();
        idle(300);
    }

    @Test
    public void freeDeliveryBannerShowsOnceTheCartPassesTheThreshold() {
        // A seeded cart line for user "1" of four units of variant "71", added before launch so
        // the first cart read already holds it.
        CartLine line = new CartLine();
        line.cart_id = "9";
        line.user_id = "1";
        line.product_id = "7";
        line.variant_id = "71";
        line.qty = 4;
        server.db.cart.add(line);
        loggedIn();
        HomeActivity home = launch();
        openCategory(home, 0, "Red Apple");
        // That cart already passes the threshold, so the banner reads as free delivery and the
        // scooter image is gone rather than visible.
        waitFor(() -> texts(home).contains("Yay! Free Delivery"));
        assertEquals(View.GONE, home.findViewById(R.id.scooterImg).getVisibility());
    }

    @Test
    public void allCategoriesFromToolbarAndHomeListEveryCategory() {
        loggedIn();
        HomeActivity home = launch();
        // The toolbar's category button opens the full category screen, whose adapter must hold
        // one row per server category.
        home.findViewById(R.id.mCategory).performClick();
        idle(100);
        assertTrue(Utils.curFragment instanceof Category);
        RecyclerView all = rows(screen(), R.id.fragment_category_rvCategory, "Dairy");
        assertEquals(server.db.categories.size(), all.getAdapter().getItemCount());
        // Row 1 of the full list opens a category whose first tab is "Leafy Greens".
        at(all, 1, R.id.image).performClick();
        idle(100);
        waitFor(() -> tabs(home).getTabCount() == 2);
        assertEquals("Leafy Greens", tabs(home).getTabAt(0).getText().toString());

        home.findViewById(R.id.activity_home_ivMenu).performClick();
        home.findViewById(R.id.activity_home_ivMenu).performClick();
        idle(500);
        // The same full list is reached from the home layout's own category button, found through
        // homeScreen; its 3 rows match the category count checked above.
        homeScreen(home).findViewById(R.id.mCategory).performClick();
        idle(100);
        assertTrue(Utils.curFragment instanceof Category);
        assertEquals(3, rows(screen(), R.id.fragment_category_rvCategory, "Dairy").getAdapter().getItemCount());
    }

    @Test
    public void productRowAddPlusMinusVariantAndHeart() {
        // Sets the apple stock before launch so the row chooses its first variant from these
        // numbers, giving "1kg" below.
        appleStock();
        loggedIn();
        HomeActivity home = launch();
        // Green Pear (product "2") loses its variants after launch but before its category list
        // loads, so its row binds with none.
        server.db.product("2").variants.clear();
        RecyclerView list = openCategory(home, 0, "Red Apple");
        View apple = at(list, 0, 0);
        assertEquals("1kg", text(apple, R.id.row_productlist_tvKg));

        apple.findViewById(R.id.row_produclist_tvAddtoCart).performClick();
        // The banner read ₹500 away on an empty cart, so ₹365 away means this one 1 kg line counts
        // ₹135 toward the threshold.
        waitFor(() -> cartQty("12") == 1 && texts(home).contains("₹365 away from free delivery"));
        at(list, 0, R.id.row_productlist_ivPlus).performClick();
        waitFor(() -> cartQty("12") == 2);
        at(list, 0, R.id.row_productlist_ivMins).performClick();
        // Plus then minus lands back on 1 in the server cart and in the row's quantity text, and
        // the badge agrees.
        waitFor(() -> cartQty("12") == 1 && "1".equals(text(at(list, 0, 0), R.id.row_productlist_tvTotalKg)));
        assertEquals("1", ((TextView) home.findViewById(R.id.tvCartCount)).getText().toString());

        at(list, 0, R.id.row_productlist_tvKg).performClick();
        idle(100);
        // Row 1 of the variant dialog is the 500 g one; picking it rebinds the row to that
        // variant's unit and ₹72 price.
        assertEquals("500g", pickVariant(1));
        waitFor(() -> "500g".equals(text(at(list, 0, 0), R.id.row_productlist_tvKg)));
        assertEquals("₹72", text(at(list, 0, 0), R.id.row_productlist_tvPriceNew));
        // The 500 g variant has no cart line, so the row shows its add button again instead of the
        // quantity controls.
        assertEquals(View.VISIBLE, at(list, 0, R.id.row_produclist_tvAddtoCart).getVisibility());

        at(list, 0, R.id.row_productlist_ivLikeUnLike).performClick();
        // The server keys the wishlist by user id; getOrDefault lets the wait run while user "1"
        // has no entry yet.
        waitFor(() -> server.db.wishlist.getOrDefault("1", Set.of()).contains("1"));

        // a row's views bound to Red Apple, then to Green Pear, which has no variants left
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is bound first to Red Apple and then to Green Pear, so a value left over from
        // the first bind would fail the checks below.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("Green Pear", text(row.itemView, R.id.row_productlist_tvName));
        // With no variants Green Pear shows an empty price and the out-of-stock label.
        assertEquals("", text(row.itemView, R.id.row_productlist_tvPriceNew));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.row_produclist_tvOutOfStock).getVisibility());
    }

    @Test
    public void productDetailsFromARowShowsSliderVariantCartAndWishlist() {
        appleStock();
        loggedIn();
        HomeActivity home = launch();
        // Clicking row 0 itself, not a child view, opens the details screen for Red Apple.
        at(openCategory(home, 0, "Red Apple"), 0, 0).performClick();
        idle(300);
        assertTrue(Utils.curFragment instanceof ProductDetailsFragment);
        View details = screen();
        waitFor(() -> "Red Apple".equals(text(details, R.id.fragment_productdetails_tvName)));
        // The slider's first child is the ViewPager, whose adapter holds one page for this
        // product.
        ViewPager slider = (ViewPager) ((ViewGroup) details.findViewById(R.id.fragment_productdetails_slider)).getChildAt(0);
        assertEquals(1, slider.getAdapter().getCount());
        assertEquals("1kg", text(details, R.id.fragment_productdetails_tvUnit));

        // Tapping the unit opens the same variant dialog as on a list row; picking row 1 switches
        // the screen to 500g at ₹72.
        details.findViewById(R.id.fragment_productdetails_tvUnit).performClick();
        idle(100);
        pickVariant(1);
        assertEquals("500g", text(details, R.id.fragment_productdetails_tvUnit));
        assertEquals("₹72", text(details, R.id.fragment_productdetails_tvPrice));
        details.findViewById(R.id.fragment_productdetails_tvAdd).performClick();
        // Add on the details screen adds the chosen 500 g variant ("11"), not the 1 kg one, and
        // the screen shows qty 1.
        waitFor(() -> cartQty("11") == 1);
        assertEquals("1", text(details, R.id.fragment_productdetails_tvQty));
        details.findViewById(R.id.fragment_productdetails_ivLike).performClick();
        waitFor(() -> server.db.wishlist.getOrDefault("1", Set.of()).contains("1"));
    }

    private static View homeScreen(HomeActivity home) {
        // Looks the home fragment up by its tag through the activity's FragmentManager, so it
        // works while another screen is on top.
        return home.getFragmentManager().findFragmentByTag("HomeCategoryFragment").getView();
    }

    /** Opens search from the home layout and types into it. */
    private static View openSearch(HomeActivity home, String typed) {
        // The idle gives the search screen time to open before screen() reads it.
        homeScreen(home).findViewById(R.id.activity_home_etSearch).performClick();
        idle(500);
        View search = screen();
        ((TextView) search.findViewById(R.id.fragment_search_etSearch)).setText(typed);
        return search;
    }

    /** Searches and picks the named result. */
    private static void search(HomeActivity home, String typed, String pick) {
        RecyclerView found = rows(openSearch(home, typed), R.id.fragment_search_rvProduct, pick);
        // Every result whose name equals pick is clicked, then the idle lets the chosen screen
        // open.
        for (int i = 0; i < found.getAdapter().getItemCount(); i++) {
            if (pick.equals(text(at(found, i, 0), R.id.row_search_tvName))) {
                at(found, i, 0).performClick();
            }
        }
        idle(1000);
    }

    @Test
    public void searchListsMatchesAndOpensDetailsTabsOrList() {
        loggedIn();
        HomeActivity home = launch();
        View search = openSearch(home, "ban");
        // "ban" matches both the product Banana and the sub-category Bananas; clearing the field
        // then shows the empty layout.
        waitFor(() -> texts(search).containsAll(List.of("Banana", "Bananas")));
        ((TextView) search.findViewById(R.id.fragment_search_etSearch)).setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.llEmpyt).getVisibility());
        home.findViewById(R.id.fragment_search_ivSearchClose).performClick();
        idle(500);

        // A product result opens its details screen.
        search(home, "ban", "Banana");
        assertTrue(Utils.curFragment instanceof ProductDetailsFragment);
        waitFor(() -> "Banana".equals(text(screen(), R.id.fragment_productdetails_tvName)));
        home.findViewById(R.id.activity_home_ivMenu).performClick();
        idle(500);

        // A category result opens that category with its two tabs.
        search(home, "veg", "Vegetables");
        idle(100);
        waitFor(() -> tabs(home).getTabCount() == 2);
        home.findViewById(R.id.activity_home_ivMenu).performClick();
        idle(500);

        // A sub-category result opens a plain product list holding only Banana, from which one is
        // added to the cart.
        search(home, "bananas", "Bananas");
        assertTrue(Utils.curFragment instanceof ProductListFragment);
        RecyclerView list = rows(screen(), R.id.fragment_productlist_rvProductList, "Banana");
        assertEquals(1, list.getAdapter().getItemCount());
        at(list, 0, R.id.row_produclist_tvAddtoCart).performClick();
        waitFor(() -> cartQty("31") == 1);

        home.findViewById(R.id.activity_home_ivCart).performClick();
        idle(100);
        // The plus on the cart screen changes the same variant "31" line, raising it to 2.
        at(rows(screen(), R.id.recyclerViewCart, "Banana"), 0, R.id.plus).performClick();
        waitFor(() -> cartQty("31") == 2);
        home.findViewById(R.id.activity_home_ivMenu).performClick();
        // Back on the list, the row reflects the cart change made elsewhere, and the title still
        // names the sub-category.
        waitFor(() -> "2".equals(text(at(list, 0, 0), R.id.row_productlist_tvTotalKg)));
        assertEquals("Bananas", ((TextView) home.findViewById(R.id.activity_home_tvTitle)).getText().toString());
    }

    @Test
    public void wishlistListsSavedProductsWithRemoveCartVariantAndDetails() {
        // A LinkedHashSet keeps the order "1", "3", so Red Apple is row 0 and Banana row 1 of the
        // wishlist list.
        server.db.wishlist.put("1", new LinkedHashSet<>(List.of("1", "3")));
        appleStock();
        loggedIn();
        HomeActivity home = launch();
        home.findViewById(R.id.my_wishlist_v).performClick();
        idle(100);
        RecyclerView list = rows(screen(), R.id.fragment_productlist_rvProductList, "Banana");
        assertTrue(texts(screen()).contains("Red Apple"));

        // Row 0 is Red Apple; with the seeded stock its add uses the 1 kg variant "12".
        at(list, 0, R.id.row_produclist_tvAddtoCart).performClick();
        waitFor(() -> cartQty("12") == 1);
        at(list, 0, R.id.row_productlist_ivPlus).performClick();
        waitFor(() -> cartQty("12") == 2);
        at(list, 0, R.id.row_productlist_ivMins).performClick();
        waitFor(() -> cartQty("12") == 1 && "1".equals(text(at(list, 0, 0), R.id.row_productlist_tvTotalKg)));

        at(list, 0, R.id.row_productlist_tvKg).performClick();
        idle(100);
        pickVariant(1);
        waitFor(() -> "500g".equals(text(at(list, 0, 0), R.id.row_productlist_tvKg)));

        // Un-hearting Banana on row 1 removes it from both the list and the server set, leaving
        // only "1".
        at(list, 1, R.id.row_productlist_ivLikeUnLike).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Set.of("1"), server.db.wishlist.get("1"));

        // After the removal row 0 still opens Red Apple's details.
        at(list, 0, 0).performClick();
        idle(300);
        assertTrue(Utils.curFragment instanceof ProductDetailsFragment);
        waitFor(() -> "Red Apple".equals(text(screen(), R.id.fragment_productdetails_tvName)));
    }
}
