/*
 * Calls OpenStreetMap Nominatim reverse geocoding and OpenWeatherMap current weather by absolute
 * URL, bypassing the Retrofit base URL; callers pass every query parameter in the map.
 */
package app.api;

import com.zenrevia.app.model.Address;
import com.zenrevia.app.model.OpenWeather;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface LocationApi {
    @GET(value = "http://nominatim.openstreetmap.org/reverse")
    Observable<Address> reverseGeocode(@QueryMap Map<String,String> param);

    @GET(value = "http://api.openweathermap.org/data/2.5/weather")
    Observable<OpenWeather> getWeather(@QueryMap Map<String,String> param);
}
