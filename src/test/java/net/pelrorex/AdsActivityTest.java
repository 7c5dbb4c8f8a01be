package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import net.pelrorex.activities.AdsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsActivityTest extends AppTest {

    @Test
    public void startsOnRentListingsWithSignedOutDrawer() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.rent), activity.getSupportActionBar().getTitle());

        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        assertTrue(menu.findItem(R.id.login).isVisible());
        assertFalse(menu.findItem(R.id.logout).isVisible());

        // The first page lists the rent ads the server holds.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.contentList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
    }
}
