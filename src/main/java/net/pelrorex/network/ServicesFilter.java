/*
 * Builds the single shared filter set for service listings: a category filter and a place filter.
 * When the user has a stored country, the place filter starts with that country chosen and marked
 * set. getParameters then includes it right away. Category is added first, so resetFilter(0)
 * clears the category and resetFilter(1) clears the place. The setup matches ShopFilter except for
 * the two boolean flags passed to FilterDataCategory.
 */
package net.pelrorex.network;

import android.content.Context;

import net.pelrorex.COUNTRY;
import net.pelrorex.R;
import net.pelrorex.models.Country;
import net.pelrorex.models.UserInformation;

public class ServicesFilter extends SingletonFilter {
    private static volatile ServicesFilter instance;
    public Context context;

    private ServicesFilter(Context context){
        this.context = context;


        NetworkAppFilter locationFilter = new NetworkAppFilter(NetworkAppFilter.TypeFilter.GEO_TARGET, "country", context.getString(R.string.filter_place), new FilterDataLocation("id_country", "id_region", "id_city",
                context.getString(R.string.filter_country),
                context.getString(R.string.filter_region),
                context.getString(R.string.filter_city)

        ));
        // getParameters sends the chosen category id under id_category, and only when an id is
        // set.
        NetworkAppFilter categoriesFilter = new NetworkAppFilter(NetworkAppFilter.TypeFilter.CATEGORY, "id_category", context.getString(R.string.filter_category), new FilterDataCategory("id_category", context.getString(R.string.filter_category), context.getString(R.string.filter_subcategory),true,false));

        if (UserInformation.Companion.isCountry(context)) {
            Country country = new Country();
            COUNTRY filterCountry = UserInformation.Companion.getCountry(context);
            country.setCountry(context.getString(filterCountry.getTitleRes()));
            country.setId(filterCountry.getCountry());

            ((FilterDataLocation)locationFilter.getDataFilter()).setCountry(country);
            // Without this flag the preset country would not reach the request parameters.
            locationFilter.setSet(true);
        }

        filtersApp.add(categoriesFilter);
        filtersApp.add(locationFilter);

    }


    /**
     * The first caller's context is kept for the life of the object.
     */
    public static ServicesFilter getInstance(Context context){
        if (instance == null){
            synchronized (ServicesFilter.class){
                if (instance == null){
                    instance = new ServicesFilter(context);
                }
            }
        }
        return instance;
    }
}
