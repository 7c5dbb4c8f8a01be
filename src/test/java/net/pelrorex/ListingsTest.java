package net.pelrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import net.pelrorex.activities.AdsActivity;
import net.pelrorex.fragments.AdsMainFragment;
import net.pelrorex.fragments.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListingsTest extends AppTest {

    @Test
    public void probe() {
        AdsActivity a = Robolectric.buildActivity(AdsActivity.class).setup().get();
        waitFor(() -> rows(a).size() > 0);
        System.out.println("ROWS " + texts(list(a)));
        AdsMainFragment p = page(a);
        System.out.println("SEARCH " + p.getMSearchView());
        System.out.println("MENU " + shadowOf(a).getOptionsMenu());
    }

    static Fragment child(Fragment parent) {
        ViewPager pager = parent.getView().findViewById(R.id.viewpager);
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    static AdsMainFragment page(AdsActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (AdsMainFragment) child(f);
        }
        return null;
    }

    static RecyclerView list(AdsActivity a) {
        return child(page(a)).getView().findViewById(R.id.contentList);
    }

    static List<String> rows(AdsActivity a) {
        return texts(list(a));
    }
}
