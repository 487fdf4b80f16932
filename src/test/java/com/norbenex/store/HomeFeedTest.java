package com.norbenex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenex.store.activity.HomeActivity;

import org.junit.Test;

import java.util.List;

/** J1: the app starts from its launcher and shows the home feed that the server holds. */
public class HomeFeedTest extends ShopTestBase {

    @Test
    public void launcherOpensHomeWithTheServersFeed() {
        HomeActivity home = launch();

        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("Fruits", "Vegetables", "Dairy")));
        RecyclerView categories = home.findViewById(R.id.categoryRecyclerView);
        assertEquals(server.db.categories.size(), categories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.sliderView1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.topStaplesLay).getVisibility());
        RecyclerView topSellers = home.findViewById(R.id.topSallerRecyclerView);
        assertTrue(topSellers.getAdapter().getItemCount() > 0);
    }
}
