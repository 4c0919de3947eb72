package com.zenrevia.app.model;

import java.util.List;

/**
 * Current weather as OpenWeatherMap returns it (name, main.temp in the requested units,
 * weather[].description), plus the city name shown and the time of the update, which the app
 * fills in.
 */
public class OpenWeather {
    /**
     * name, main and weather mirror the OpenWeatherMap JSON keys. cityName and lastUpdate are not
     * part of that response.
     */
    public String name;
    public MainBean main;
    public List<WeatherBean> weather;
    public String cityName;
    public String lastUpdate;

    public static class MainBean {
        public double temp;
    }

    public static class WeatherBean {
        public String description;
    }
}
