/*
 * Holds the filters for one listing screen and turns the active ones into request parameters.
 * Subclass constructors fill filtersApp. A text search filter is always present beside that list.
 * getIsSetFilter gathers the set filters, with search first. getParameters walks that result and
 * maps each filter type to one or more key/value pairs in a HashMap. Later filters overwrite
 * earlier entries that use the same key.
 */
package net.pelrorex.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class SingletonFilter {
    public ArrayList<NetworkAppFilter> filtersApp = new ArrayList<>();
    /**
     * Kept outside filtersApp, so resetFilter's index can never reach it.
     */
    public NetworkAppFilter filterSearch = new NetworkAppFilter(NetworkAppFilter.TypeFilter.TEXT_SEARCH, "search_title", "Search", new FilterDataSearchText());

    public ArrayList<NetworkAppFilter> getIsSetFilter(){
        ArrayList<NetworkAppFilter> list = new ArrayList<>();
        if (filterSearch.isSet()){
            list.add(filterSearch);
        }
        for (NetworkAppFilter filter: filtersApp) {
            if (filter.isSet()) {
                list.add(filter);
            }
        }

        return list;
    }

    public Map<String, String> getParameters(Context context){
        Map<String,String> params = new HashMap<String, String>();
        for (NetworkAppFilter filter: getIsSetFilter()) {

            // Always true for filters from getIsSetFilter.
            if (filter.isSet()) {

                // A continue skips the shared put at the end of the loop; a break leads to it.
                switch (filter.getTypeFilter()){
                    // COUNT shares the gender branch, so its data is cast to FilterDataGender as
                    // well.
                    case COUNT:
                    case GENDER:
                        Integer genderNumber = ((FilterDataGender) filter.getDataFilter()).getGender().getGender();
                        params.put(filter.getNameParam(), genderNumber.toString());
                        continue;
                    // MIN_MAX shares the location branch, so its data is cast to
                    // FilterDataLocation.
                    case MIN_MAX:
                    case GEO_TARGET:
                        FilterDataLocation filterDataLocation = ((FilterDataLocation) filter.getDataFilter());
                        // Only the most specific level is sent. With a country and a region but no
                        // city, only the region id goes out.
                        if (filterDataLocation.getCity() != null){
                            params.put(filterDataLocation.getCityParam(), String.valueOf(filterDataLocation.getCity().getId()));
                        } else if (filterDataLocation.getRegion() != null){
                            params.put(filterDataLocation.getRegionParam(), String.valueOf(filterDataLocation.getRegion().getId()));
                        } else if (filterDataLocation.getCountry() != null){
                            params.put(filterDataLocation.getCountryParam(), String.valueOf(filterDataLocation.getCountry().getId()));
                        }
                        break;
                    case TEXT_SEARCH:
                        break;
                    case CATEGORY:
                        Integer categoryID = ((FilterDataCategory) filter.getDataFilter()).getIdCategory();
                        // A category filter with no chosen id adds nothing.
                        if (categoryID != null){
                            params.put(filter.getNameParam(), categoryID.toString());
                        }
                        continue;

                    default:
                        continue;
                }

                // Reached only by GEO_TARGET, MIN_MAX and TEXT_SEARCH. It also stores the filter's
                // display value under its own name; both travel filters use "country", so the
                // later one wins.
                params.put(filter.getNameParam(), filter.getDataFilter().getValue(context));

            }
        }
        return params;
    }

    /**
     * Indexes filtersApp in the order the subclass added them; an index out of range throws.
     */
    public void resetFilter(int index){
        filtersApp.get(index).resetFilter();
    }
}
