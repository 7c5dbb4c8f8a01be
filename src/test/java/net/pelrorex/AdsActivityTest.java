/*
 * Starts AdsActivity once and checks its first state: the action bar carries the rent title, the
 * drawer offers login but not logout, and the content list fills from the server. It then
 * recreates the activity through the same controller, as a rotation does, and expects exactly one
 * MainFragment afterwards. AppTest supplies the server setup and the waitFor polling loop.
 */
package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.fragments.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdsActivityTest extends AppTest {

    @Test
    public void startsOnRentListingsWithSignedOutDrawer() {
        // setup() runs create, start and resume, so the action bar and drawer menu exist before
        // the asserts read them.
        ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class).setup();
        AdsActivity activity = controller.get();
        assertEquals(activity.getString(R.string.rent), activity.getSupportActionBar().getTitle());

        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        assertTrue(menu.findItem(R.id.login).isVisible());
        assertFalse(menu.findItem(R.id.logout).isVisible());

        // The first page lists the rent ads the server holds.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.contentList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        // Turned, the activity shows its one main screen again, not a second one over it.
        AdsActivity turned = controller.recreate().get();
        waitFor(() -> turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainFragment));
        // Counting rather than using anyMatch catches a restored MainFragment with a second one
        // added over it, which would count 2.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count());
    }
}
