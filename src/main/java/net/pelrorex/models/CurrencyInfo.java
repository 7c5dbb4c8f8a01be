/*
 * Keeps one shared list of currencies and converts prices with it. The first getInstance call
 * builds the object: it reads the list saved as JSON in SharedPreferences, then asks the network
 * for a fresh list. A non-null answer replaces the list and is written back. convertPrice then
 * looks up a currency in whichever list is current. The list is replaced as a whole, never changed
 * in place.
 */
package net.pelrorex.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.pelrorex.CURRENCY;
import net.pelrorex.network.NetworkAppPagination;
import net.pelrorex.network.NetworkResponse;

import org.jetbrains.annotations.Nullable;

public class CurrencyInfo {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads only a fully
     * built object.
     */
    private static volatile CurrencyInfo instance;

    private final String identifierPreferences = "CurrencyInfo";
    private final String identifierKey = "currency";
    /**
     * Always swapped for a whole new list, so a loop over it keeps the list it started with.
     */
    public volatile List<Currency> currencies = new ArrayList<>();
    private Context context;

    private CurrencyInfo(Context context){
        this.context = context;
        // context must already be set here, because loading reads preferences. The network
        // refresh starts only once the stored list is in place, so its answer always replaces it.
        currencies = loadPreferences();
        currencyUpdate();
    }

    /**
     * Only the context of the first call is kept; later calls return the same object and ignore
     * their argument.
     */
    public static CurrencyInfo getInstance(Context context){
        if (instance == null){
            synchronized (CurrencyInfo.class){
                if (instance == null){
                    instance = new CurrencyInfo(context);
                }
            }
        }
       return instance;
    }

    public void currencyUpdate(){
        Currency.Companion.index(context, new NetworkResponse<List<Currency>>() {
            @Override
            public void onResponse(@Nullable ResponseErrors errors,@Nullable List<Currency> content,@Nullable NetworkAppPagination pagination) {
                // A null answer, such as from a failed request, keeps the list already held.
                if (content != null){
                    currencies = content;
                    savePreferences();
                }
            }
        });

    }

    public void savePreferences() {
        // An empty list is never written, so an earlier saved list survives an empty answer.
        if (currencies.size() != 0) {
            SharedPreferences preferences = context.getSharedPreferences(identifierPreferences, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            Type type = new TypeToken<List<Currency>>() {
            }.getType();
            Gson gson = new Gson();
            String json = gson.toJson(currencies, type);
            editor.putString(identifierKey, json);
            editor.commit();
        }
    }

    public List<Currency> loadPreferences(){
        SharedPreferences preferences = context.getSharedPreferences(identifierPreferences, Context.MODE_PRIVATE);
        List<Currency> info = null;
        Type type = new TypeToken<List<Currency>>(){}.getType();
        Gson gson = new Gson();
        // With nothing stored, the default is an empty string, and Gson returns null for it.
        info = gson.fromJson(preferences.getString(identifierKey, ""), type);
        if (info == null) {
            info = new ArrayList<>();
        }
        return info;
    }

    public Long convertPrice(CURRENCY from, Long price){
        // The first currency whose title equals the given value is used.
        for (Currency currency:currencies){
            if (currency.getTitle().equals(from)){
               // Works in doubles so the division is not truncated, then rounds up: price 250 with
               // local price 100 gives 2.5, so 3.
               return ((long) Math.ceil((price * 1.0) / (currency.getLocalPrice() * 1.0)));
            }
        }
        // Returned when no currency matches, which includes an empty list.
        return 0L;
    }
}
