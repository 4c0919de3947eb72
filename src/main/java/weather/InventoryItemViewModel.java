/*
 * Row view model for one inventory entry. The constructor turns the InventoryDetail into a
 * WeatherViewModel with a builder. Because onViewAttached does nothing, the row's data is reached
 * only through getWeatherViewModel.
 */
package weather;

import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.InventoryDetail;

import base.WeatherViewModel;

import card.WeatherViewModelBuilder;

import app.databinding.SubtitleBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class InventoryItemViewModel extends
        BaseViewModel<ViewInterface<SubtitleBinding>> {

    private WeatherViewModel weatherViewModel = null;

    public InventoryItemViewModel(InventoryDetail inventoryDetail) {
        // The nested view model is built once per row, so each row owns its own WeatherViewModel
        // instance.
        weatherViewModel = new WeatherViewModelBuilder.Builder()
                .detail(inventoryDetail)
                .build();
    }

    public WeatherViewModel getWeatherViewModel() {
        return weatherViewModel;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_weather_inventory;
    }

    @Override
    public void onViewAttached(View v) {
    }
}
