/*
 * Builds query maps for location and weather lookups and hands them to the nested WeatherApi.
 * WeatherApi forwards them to a proxy created on the location client rather than the app client.
 * One method turns a LocationEntity into an address lookup. The other two call the same weather
 * endpoint, by coordinates or by city name, with the app's current language and metric units.
 */
package app.remote;

import com.zenrevia.app.AppContext;
import com.zenrevia.app.entity.LocationEntity;
import com.zenrevia.app.model.Address;
import com.zenrevia.app.model.OpenWeather;

import app.api.LocationApi;

import app.http.RetrofitClient;

import io.galvafen.library.core.http.ApiManager;
import io.galvafen.library.core.http.BaseModule;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.QueryMap;

import rx.Observable;

public class LocationWeatherModule extends BaseModule {
    private static LocationWeatherModule instance;
    private WeatherApi api = new WeatherApi();

    private LocationWeatherModule() {
    }

    public static LocationWeatherModule getInstance() {
        // Locked double check, so two threads that pass the outer null check still create only one
        // module.
        if (instance == null) {
            synchronized (LocationWeatherModule.class) {
                if (instance == null) {
                    instance = new LocationWeatherModule();
                }
            }
        }
        return instance;
    }

    public Observable<Address> reverseGeocode(LocationEntity locationResult, String language) {
        Map<String, String> param = new HashMap<>();
        // The caller chooses the language for the address lookup, while the weather calls read it
        // from AppContext.
        param.put("accept-language", language);
        // Concatenating with "" turns the numeric coordinate into its decimal text. A null
        // locationResult throws before any request is built.
        param.put("lon", locationResult.getLongitude() + "");
        param.put("lat", locationResult.getLatitude() + "");
        param.put("zoom", 18 + "");
        param.put("addressdetails", 1 + "");
        param.put("format", "json");
        return api.reverseGeocode(param);
    }

    public Observable<OpenWeather> getWeatherByLocation(LocationEntity data) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", "YOUR_OPENWEATHER_APP_ID");
        param.put("lang", AppContext.getInstance().getLanguage());
        param.put("units", "metric");
        // Coordinates go as lat and lon here, while getWeatherByCity sends q instead. Both reach
        // the same getWeather call.
        param.put("lat", data.getLatitude() + "");
        param.put("lon", data.getLongitude() + "");
        return api.getWeather(param);
    }

    public Observable<OpenWeather> getWeatherByCity(String cityName) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", "YOUR_OPENWEATHER_APP_ID");
        param.put("lang", AppContext.getInstance().getLanguage());
        param.put("units", "metric");
        // The city name is passed through as given, and a null name puts a null value in the map.
        param.put("q", cityName);
        return api.getWeather(param);
    }


    @Override
    public void onDestroy() {
        // Later calls on this instance fail on the null api, and getInstance then builds a new
        // module.
        api = null;
        instance = null;
    }


    public static class WeatherApi implements LocationApi {
        /**
         * Package-private proxy on the location client, created once per WeatherApi.
         */
        LocationApi api = ApiManager.create(RetrofitClient.getLocationClient(), LocationApi.class);

        @Override
        public Observable<Address> reverseGeocode(@QueryMap Map<String, String> param) {
            return api.reverseGeocode(param);
        }

        @Override
        public Observable<OpenWeather> getWeather(@QueryMap Map<String, String> param) {
            return api.getWeather(param);
        }
    }
}
