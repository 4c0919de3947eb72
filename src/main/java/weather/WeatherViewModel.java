/*
 * Drives a pane that shows the current weather beside up to three inventory items. On view attach
 * it builds the header, loads inventory, restores cached weather when it is still valid and asks
 * the location service for a fix. Each fix is reverse-geocoded and the weather is fetched by city
 * name or by coordinates. The shown city name is then chosen from the override and locate
 * settings, and applyWeather pushes the result into the bound RxProperty fields and the cache. The
 * address, weather and translation lookups share one requestSubscription, and bus events for
 * language change and refresh restart the flow.
 */
package weather;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.echolac.app.R;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.entity.LocationEntity;
import com.zenrevia.app.model.Address;
import com.zenrevia.app.model.InventoryDetail;
import com.zenrevia.app.model.OpenWeather;
import com.zenrevia.app.view.activity.InventoryListActivity;

import app.databinding.ButtonRowBinding;

import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxActivityResult;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;

import app.remote.InventoryModule;
import app.remote.LocationWeatherModule;
import app.remote.SupportRepository;

import app.services.LocationManager;

import app.notify.CheckListHelper;

import app.viewmodel.DividerViewModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The binding supplies leftLayout, which holds the header, and rightLayout, which holds the
 * inventory rows or the empty-state action.
 */
public class WeatherViewModel extends BaseViewModel<ActivityInterface<ButtonRowBinding>> {
    /**
     * Text sizes in pixels, 0 until updateTextSizes first runs; bound views read them through the
     * getters.
     */
    private RxProperty<Integer> primaryTextSize = new RxProperty<>(0);
    private RxProperty<Integer> secondaryTextSize = new RxProperty<>(0);
    /**
     * Shared by fetchAddress, fetchWeather, translateCityName and fetchCityAddress; each
     * unsubscribes it before replacing it, so a superseded request cannot reach applyWeather.
     */
    private Subscription requestSubscription;
    private Subscription refreshSubscription;
    private Subscription languageSubscription;

    /**
     * Created on the first requestLocation call, so getCityName returns null until the view is
     * first attached; applyWeather writes to it and needs it to exist.
     */
    private RxProperty<String> cityName;
    private LocationEntity location;

    private ItemViewModel header;
    /**
     * Full size of the last inventory list, not just the rows shown; onViewAttached sizes the text
     * from it before the new list arrives.
     */
    private int inventoryCount = 0;

    private RxProperty<String> lastUpdate = new RxProperty<>("");
    private RxProperty<String> temperature = new RxProperty<>("");
    private RxProperty<String> description = new RxProperty<>("");

    private Address address;
    private OpenWeather weather;

    /**
     * Passed to retry on each lookup, so a failing request is subscribed up to six times in all
     * before the error is logged.
     */
    private int retryCount = 5;
    /**
     * Name of the last successful upload; updateLoginInfo skips the upload when the name matches
     * it.
     */
    private String lastLoginName = "";

    /**
     * Shows the cached weather at once, then refreshes it from the cached location. All four
     * entries must be present and the cached language must equal the current one, so text saved
     * under another language is not shown. The address field takes the cached value even when this
     * check fails.
     */
    private void restoreCachedWeather() {
        LocationEntity cachedLocation = CheckListHelper.readCache("location_param", LocationEntity.class);
        OpenWeather cachedWeather = CheckListHelper.readCache("location_weather", OpenWeather.class);
        address = CheckListHelper.readCache("location_address", Address.class);
        String cachedLanguage = CheckListHelper.readCache("location_language", String.class);
        boolean languageChanged = !Strings.isEquals(cachedLanguage, AppContext.getInstance().getLanguage());


        if (cachedLocation != null && cachedWeather != null && address != null && !languageChanged) {
            applyWeather(cachedWeather, cachedLocation);
            fetchAddress(cachedLocation);
        }
    }

    /**
     * Resets the description and date text, then builds the cityName stream only on the first
     * call; later calls, such as after a language change, just reset the city text because the
     * existing stream still sends each fix to fetchAddress.
     */
    private void requestLocation(Context context) {
        description.setValue(context.getString(R.string.weather_empty));
        lastUpdate.setValue("");
        if (cityName == null) {
            cityName = new RxProperty<>(LocationManager.getInstance().getLocation().asObservable()
                    .filter(new Func1<BDLocation, Boolean>() {
                        @Override
                        public Boolean call(BDLocation location) {
                            return location != null;
                        }
                    })
                    .map(new Func1<BDLocation, String>() {
                        @Override
                        public String call(BDLocation bdLocation) {
                            LocationEntity locationEntity = new LocationEntity();
                            locationEntity.setCity(bdLocation.getCity());
                            locationEntity.setLatitude(bdLocation.getLatitude());
                            locationEntity.setLongitude(bdLocation.getLongitude());

                            // The fix is cached before the lookup, so restoreCachedWeather can
                            // reuse it on the next attach.
                            CheckListHelper.saveCache("location_param", locationEntity);

                            fetchAddress(locationEntity);
                            // With locating off or a fix that has no city, the property keeps its
                            // current text; applyWeather may still replace it once the weather
                            // arrives.
                            return AppContext.getInstance().isLocateEnabled() && !Strings.isEmpty(bdLocation.getCity()) ? bdLocation.getCity() : cityName.getValue();
                        }
                    }), context.getString(R.string.location_empty), 1);
        } else {
            cityName.setValue(context.getString(R.string.location_empty));
        }

        // Runs only after cityName exists, because applyWeather writes to it.
        restoreCachedWeather();
    }

    /**
     * Used when the inventory list is empty or failed to load.
     */
    private void bindEmptyState() {
        ActionViewModel viewModel = new ActionViewModel();
        ViewModelHelper.bind(getView().getBinding().rightLayout, this, viewModel);
    }

    /**
     * Clears leftLayout first so a rebuild after a language change does not add a second header.
     */
    private void bindHeader(Context context) {
        getView().getBinding().leftLayout.removeAllViews();
        header = new ItemViewModel.StringProvider(context.getString(R.string.weather));
        ContentViewModel viewModel = new ContentViewModel.TipItemBuilder()
                .setStringProvider(header)
                .build();
        ViewModelHelper.bind(getView().getBinding().leftLayout, this, viewModel);
    }

    /**
     * Cancels any earlier subscription first. A language change reruns the whole onViewAttached
     * sequence with a null view, which rereads localized strings and, through the cached language
     * check, skips the old cached weather.
     */
    private void subscribeLanguageChange() {
        RxBus.unSubscribe(languageSubscription);
        languageSubscription = RxBus.getDefault().receiveEvent(Object.class, "language_change")
                .compose(RxVMLifecycle.<Object>bindViewModel(this))
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onViewAttached(null);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_initLanguageChangeSub"));
    }

    /**
     * A refresh only asks LocationManager for a new fix; the answer flows through the cityName
     * stream built in requestLocation into fetchAddress. The isAttach check keeps getView from
     * being used after the view is gone.
     */
    private void subscribeRefreshEvent() {
        RxBus.unSubscribe(refreshSubscription);
        refreshSubscription = RxBus.getDefault().receiveEvent(String.class, "refresh_weather")
                .compose(RxVMLifecycle.<String>bindViewModel(this))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isAttach()) {
                            LocationManager.getInstance().requestLocation(getView().getActivity());
                        }
                    }
                }, RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_initListener"));
    }

    // The more inventory items are shown, the smaller the weather text.
    private void updateTextSizes(int inventoryCount) {
        switch (inventoryCount) {
            case 0:
            case 1:
                primaryTextSize.setValue(getContext().getResources().getDimensionPixelOffset(R.dimen.font_144));
                secondaryTextSize.setValue(getContext().getResources().getDimensionPixelOffset(R.dimen.font_36));
                break;
            case 2:
                primaryTextSize.setValue(getContext().getResources().getDimensionPixelOffset(R.dimen.font_120));
                secondaryTextSize.setValue(getContext().getResources().getDimensionPixelOffset(R.dimen.font_33));
                break;

            // Any count above 2, such as 5, lands here, so three or more items all get the
            // smallest sizes.
            default:
                primaryTextSize.setValue(getContext().getResources().getDimensionPixelOffset(R.dimen.font_100));
                secondaryTextSize.setValue(getContext().getResources().getDimensionPixelOffset(R.dimen.font_30));
                break;
        }
    }

    /**
     * Used when locating is off: the service's weather.name is translated and shown as the city
     * name. Reads the weather and location fields, so fetchWeather must have set them first.
     */
    private void translateCityName() {
        RxBus.unSubscribe(requestSubscription);
        requestSubscription = SupportRepository.getInstance().translate(weather.name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)
                .compose(RxVMLifecycle.<String>bindViewModel(this))
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String translation) {
                        weather.cityName = translation;
                        applyWeather(weather, location);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_translateCityName"));
    }

    /**
     * Rebuilds rightLayout from scratch each time, so repeated loads do not stack rows.
     */
    private void showInventoryItems(List<InventoryItemViewModel> inventoryItems) {
        getView().getBinding().rightLayout.removeAllViews();
        if (Collections.isEmpty(inventoryItems)) {
            bindEmptyState();
        } else {
            int firstRowCount = 3;
            // Only the first three items are bound, each followed by a dp_13 divider; with 5 items
            // displayCount is 3.
            int displayCount = inventoryItems.size() <= firstRowCount ? inventoryItems.size() : firstRowCount;
            for (int i = 0; i < displayCount; i++) {
                ViewModelHelper.bind(getView().getBinding().rightLayout, WeatherViewModel.this, inventoryItems.get(i));
                DividerViewModel dividerViewModel = new DividerViewModel()
                        .setSizeRes(R.dimen.dp_13);
                ViewModelHelper.bind(getView().getBinding().rightLayout, WeatherViewModel.this, dividerViewModel);

            }
        }

        // Records the full count, which can be larger than the number of rows shown.
        inventoryCount = inventoryItems.size();
    }

    /**
     * Uploads only when the name differs from the last successful upload. lastLoginName changes
     * only on success, so until one succeeds each applyWeather call starts another upload; with no
     * observeOn, doOnNext is not bound to the main thread.
     */
    private void updateLoginInfo(final String currentLogin) {
        if (!Strings.isEquals(currentLogin, lastLoginName)) {
            SupportRepository.getInstance().uploadLoginInfo(currentLogin, address)
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object ignored) {
                            lastLoginName = currentLogin;
                        }
                    }).subscribe(Actions.empty(), RxActions.printThrowable(WeatherViewModel.class.getName() + "_updateLoginInfo"));
        }
    }

    /**
     * Rounds the temperature, so 21.6 becomes "22º"; the description changes only when the service
     * gave at least one weather entry. Needs cityName to exist and weather.main to be set. Each
     * call rewrites all four cache entries together with the current language, which
     * restoreCachedWeather checks on the next attach.
     */
    private void applyWeather(OpenWeather weather, LocationEntity location) {
        temperature.setValue(Math.round(weather.main.temp) + "º");
        if (Collections.isNotEmpty(weather.weather)) {
            description.setValue(weather.weather.get(0).description);
        }
        lastUpdate.setValue(weather.lastUpdate);
        cityName.setValue(weather.cityName);
        updateLoginInfo(weather.name);

        CheckListHelper.saveCache("location_weather", weather);
        CheckListHelper.saveCache("location_param", location);
        CheckListHelper.saveCache("location_language", AppContext.getInstance().getLanguage());
        CheckListHelper.saveCache("location_address", address);
    }

    /**
     * Fallback when locating is on but the fix had no city: reverse-geocodes the same location
     * with the "zh" language code and shows that address's city name. Needs weather and location
     * already set by fetchWeather.
     */
    private void fetchCityAddress() {
        RxBus.unSubscribe(requestSubscription);
        requestSubscription = LocationWeatherModule.getInstance().reverseGeocode(location, "zh")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)
                .compose(RxVMLifecycle.<Address>bindViewModel(this))
                .doOnNext(new Action1<Address>() {
                    @Override
                    public void call(Address address) {
                        WeatherViewModel.this.address = address;
                        weather.cityName = address.address.getCityName();
                        applyWeather(weather, location);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_getCityAddress"));
    }

    /**
     * Turns each InventoryDetail into an InventoryItemViewModel, collects them into one list
     * again, and updates text size and rows on the main thread. On failure the empty state is
     * shown, and the error still reaches the logging handler.
     */
    private void loadInventory() {
        InventoryModule.getInstance().listAllInventoryDetails()
                .compose(RxVMLifecycle.<List<InventoryDetail>>bindViewModel(this))
                .flatMap(new Func1<List<InventoryDetail>, Observable<InventoryDetail>>() {
                    @Override
                    public Observable<InventoryDetail> call(List<InventoryDetail> inventoryDetails) {
                        return Observable.from(inventoryDetails);
                    }
                })
                .map(new Func1<InventoryDetail, InventoryItemViewModel>() {
                    @Override
                    public InventoryItemViewModel call(InventoryDetail inventoryDetail) {
                        return new InventoryItemViewModel(inventoryDetail);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<InventoryItemViewModel>>() {
                    @Override
                    public void call(List<InventoryItemViewModel> inventoryItems) {
                        // Text size follows the full item count and is set before the rows are
                        // rebuilt.
                        updateTextSizes(inventoryItems.size());
                        showInventoryItems(inventoryItems);
                    }
                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showInventoryItems(new ArrayList<InventoryItemViewModel>());
            }
        }).subscribe(Actions.empty(), RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_getInventoryList"));
    }

    /**
     * Reverse-geocodes with "en" to get a city name for the weather lookup; when the address has
     * no city name it falls back to the coordinates.
     */
    private void fetchAddress(LocationEntity location) {
        RxBus.unSubscribe(requestSubscription);
        // Stored before the request because fetchWeather, translateCityName and fetchCityAddress
        // all read this field later.
        this.location = location;
        requestSubscription = LocationWeatherModule.getInstance().reverseGeocode(location, "en")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)
                .compose(RxVMLifecycle.<Address>bindViewModel(this))
                .doOnNext(new Action1<Address>() {
                    @Override
                    public void call(Address address) {
                        String cityName = address.address.getCityName();
                        WeatherViewModel.this.address = address;
                        if (Strings.isEmpty(cityName)) {
                            fetchWeather(LocationWeatherModule.getInstance().getWeatherByLocation(WeatherViewModel.this.location));
                            return;
                        }
                        // Strip a trailing "City" before looking up the weather by name
                        cityName = cityName.endsWith("City") ? cityName.substring(0, cityName.length() - 4).trim() : cityName;
                        fetchWeather(LocationWeatherModule.getInstance().getWeatherByCity(cityName));
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_getAddress"));
    }

    /**
     * Runs inside fetchAddress's doOnNext and cancels that subscription before starting its own,
     * so only the weather request stays tracked.
     */
    private void fetchWeather(Observable<OpenWeather> weatherObservable) {
        RxBus.unSubscribe(requestSubscription);
        // The outside services are asked off the main thread and answer on it, as the other
        // requests of this view model do.
        weatherObservable = weatherObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        requestSubscription = weatherObservable.retry(retryCount).compose(RxVMLifecycle.<OpenWeather>bindViewModel(this))
                .doOnNext(new Action1<OpenWeather>() {
                    @Override
                    public void call(OpenWeather openWeather) {
                        weather = openWeather;
                        // The date shown is when the answer arrived, in yyyy-MM-dd form followed
                        // by the week name, not a time from the service.
                        openWeather.lastUpdate = DateUtils.format("yyyy-MM-dd", new Date()) + " " + CheckListHelper.getWeekName(AppContext.getInstance().getContext());
                        // City name choice: an overridden city shows the service's name as is;
                        // with locating off that name is translated; otherwise the fix's city is
                        // used, or a "zh" reverse geocode when the fix had none.
                        if (AppContext.getInstance().isCityOverridden()) {
                            weather.cityName = weather.name;
                            applyWeather(openWeather, WeatherViewModel.this.location);

                        } else if (!AppContext.getInstance().isLocateEnabled()) {
                            translateCityName();
                        } else {
                            if (Strings.isNotEmpty(WeatherViewModel.this.location.getCity())) {
                                weather.cityName = WeatherViewModel.this.location.getCity();
                                applyWeather(openWeather, WeatherViewModel.this.location);
                            } else {
                                fetchCityAddress();
                            }
                        }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_getWeather"));
    }

    /**
     * Reloads inventory only when the list screen reports an OK result; other results leave the
     * rows as they are.
     */
    public void openInventoryList() {
        Intent intent = InventoryListActivity.newIntent(getContext());
        RxActivityResult.startIntent(getView().getActivity(), intent).subscribe(new Action1<ActivityResult>() {
            @Override
            public void call(ActivityResult activityResult) {
                if (activityResult.isResultOK()) {
                    loadInventory();
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // Set up here rather than in onViewAttached, so rerunning onViewAttached from this
        // listener does not subscribe it again.
        subscribeLanguageChange();
    }

    @Override
    public void onDestroy() {
        // Cancels the lookup chain and both bus listeners before the base class tears down.
        RxBus.unSubscribe(requestSubscription, refreshSubscription, languageSubscription);

        super.onDestroy();
    }

    /**
     * Order matters: text sizes come from the saved inventoryCount before loadInventory replaces
     * them, and requestLocation creates cityName before its cached weather is applied. The view
     * argument is not used, which lets the language listener pass null.
     */
    @Override
    public void onViewAttached(View view) {
        Context context = AppContext.getInstance()
                .getContext();
        bindHeader(context);
        updateTextSizes(inventoryCount);
        loadInventory();
        // Posted to the root view so the location request runs on a later pass of the UI thread,
        // not during this attach.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                LocationManager.getInstance().requestLocation(getView().getActivity());
            }
        });
        requestLocation(context);
        subscribeRefreshEvent();

        getView().getBinding().rightLayout.removeAllViews();
    }

    /**
     * Returns null until the first onViewAttached call has built the property.
     */
    public RxProperty<String> getCityName() {
        return cityName;
    }

    public RxProperty<Integer> getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public RxProperty<String> getTemperature() {
        return temperature;
    }

    public RxProperty<Integer> getPrimaryTextSize() {
        return primaryTextSize;
    }

    public RxProperty<String> getLastUpdate() {
        return lastUpdate;
    }

    public RxProperty<String> getDescription() {
        return description;
    }
}
