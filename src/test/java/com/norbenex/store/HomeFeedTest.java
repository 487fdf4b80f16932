package com.norbenex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.norbenex.store.activity.HomeActivity;
import com.norbenex.store.util.JSONUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The app starts from its launcher and shows the home feed that the server holds; a pull reloads it. */
public class HomeFeedTest extends ShopTestBase {

    @Test
    public void launcherOpensHomeWithTheServersFeedAndRefreshes() throws Exception {
        HomeActivity home = launch();

        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("Fruits", "Vegetables", "Dairy")));
        RecyclerView categories = home.findViewById(R.id.categoryRecyclerView);
        assertEquals(server.db.categories.size(), categories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.sliderView1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.topStaplesLay).getVisibility());
        RecyclerView topSellers = home.findViewById(R.id.topSallerRecyclerView);
        assertTrue(topSellers.getAdapter().getItemCount() > 0);

        // pull to refresh: the widget hands the end of the pull to its listener (its animation, which
        // does that on a device, does not run here)
        server.db.categories.add(Map.of("category_id", "4", "category_name", "Bakery", "image", "bakery.png"));
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        // Reads SwipeRefreshLayout's private field mListener by name, so this breaks if the
        // library renames it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> texts(home).contains("Bakery"));
        // every request of the app went through one queue and its four network threads
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass() == NetworkDispatcher.class).count());

        // offline, a pull's spinner stops again
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Checked without waiting: when offline, the spinner stops inside onRefresh itself.
        assertFalse(swipe.isRefreshing());
    }

    /** A reply that is not JSON reads as an empty object, whose values the screens take as missing. */
    @Test
    public void aMalformedReplyReadsAsEmpty() {
        JSONUtils reply = new JSONUtils("<html>502 Bad Gateway</html>");
        // A missing string reads as "", not null.
        assertEquals("", reply.getString("status"));
        // A missing array reads as empty, not null.
        assertEquals(0, reply.getJSONArray("details").length());
    }
}
