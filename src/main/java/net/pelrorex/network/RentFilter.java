/*
 * Builds the single shared filter set for rent listings: a place filter and a gender filter. If
 * the user has a stored country, the place filter starts with that country selected and marked as
 * set. getParameters in the base class then sends that country without any user action. Both
 * filters are added in a fixed order, so index 0 is place and index 1 is gender for resetFilter.
 */
package net.pelrorex.network;

import android.content.Context;

import net.pelrorex.COUNTRY;
import net.pelrorex.R;
import net.pelrorex.models.Country;
import net.pelrorex.models.UserInformation;

public class RentFilter extends SingletonFilter {
    private static volatile RentFilter instance;
    public Context context;

    private RentFilter(Context context){
        this.context = context;

        // The three names given here are the request keys getParameters uses for country, region
        // and city ids.
        NetworkAppFilter locationFilter = new NetworkAppFilter(NetworkAppFilter.TypeFilter.GEO_TARGET, "country", context.getString(R.string.filter_place), new FilterDataLocation("id_country", "id_region", "id_city",
                context.getString(R.string.filter_country),
                context.getString(R.string.filter_region),
                context.getString(R.string.filter_city)
        ));

        NetworkAppFilter genderFilter = new NetworkAppFilter(NetworkAppFilter.TypeFilter.GENDER,"gender", context.getString(R.string.filter_gender), new FilterDataGender(context));

        if (UserInformation.Companion.isCountry(context)) {
            Country country = new Country();
            COUNTRY filterCountry = UserInformation.Companion.getCountry(context);
            country.setCountry(context.getString(filterCountry.getTitleRes()));
            country.setId(filterCountry.getCountry());
            ((FilterDataLocation)locationFilter.getDataFilter()).setCountry(country);
            // Marking it set makes getIsSetFilter return it, so the country goes into the request.
            locationFilter.setSet(true);
        }

        filtersApp.add(locationFilter);
        filtersApp.add(genderFilter);
    }

    /**
     * The context of the first call is kept and used for every string lookup.
     */
    public static RentFilter getInstance(Context context){
        if (instance == null){
            synchronized (RentFilter.class){
                if (instance == null){
                    instance = new RentFilter(context);
                }
            }
        }
        return instance;
    }
}
