/*
 * Builds the single shared filter set for trips: a departure place filter and an arrival place
 * filter. Each one sends ids under its own _from or _to keys. Only the departure filter gets the
 * user's stored country, and it is marked set so getParameters sends it at once. Departure is
 * index 0 and arrival is index 1 for resetFilter.
 */
package net.pelrorex.network;

import android.content.Context;

import net.pelrorex.COUNTRY;
import net.pelrorex.R;
import net.pelrorex.models.Country;
import net.pelrorex.models.UserInformation;

public class TravelFilter extends SingletonFilter {
    private static volatile TravelFilter instance;
    public Context context;

    private TravelFilter(Context context){
        this.context = context;
        // Both place filters share the name "country", so in getParameters their display values go
        // to the same key.
        NetworkAppFilter cityFromFilter = new NetworkAppFilter(NetworkAppFilter.TypeFilter.GEO_TARGET, "country", context.getString(R.string.filter_from), new FilterDataLocation("id_country_from", "id_region_from", "id_city_from",
                context.getString(R.string.filter_from_country),
                context.getString(R.string.filter_from_region),
                context.getString(R.string.filter_from_city)
        ));

        // The arrival filter starts empty and unset, even when the user has a country stored.
        NetworkAppFilter cityToFilter = new NetworkAppFilter(NetworkAppFilter.TypeFilter.GEO_TARGET, "country", context.getString(R.string.filter_to), new FilterDataLocation("id_country_to", "id_region_to", "id_city_to",
                context.getString(R.string.filter_to_country),
                context.getString(R.string.filter_to_region),
                context.getString(R.string.filter_to_city)
        ));

        if (UserInformation.Companion.isCountry(context)) {
            Country country = new Country();
            COUNTRY filterCountry = UserInformation.Companion.getCountry(context);
            country.setCountry(context.getString(filterCountry.getTitleRes()));
            country.setId(filterCountry.getCountry());
            ((FilterDataLocation)cityFromFilter.getDataFilter()).setCountry(country);
            // Set so the preset departure country goes into the request.
            cityFromFilter.setSet(true);
        }
        filtersApp.add(cityFromFilter);
        filtersApp.add(cityToFilter);
    }

    /**
     * The context given first is kept for all later calls.
     */
    public static TravelFilter getInstance(Context context){
        if (instance == null){
            synchronized (TravelFilter.class){
                if (instance == null){
                    instance = new TravelFilter(context);
                }
            }
        }
        return instance;
    }

}
