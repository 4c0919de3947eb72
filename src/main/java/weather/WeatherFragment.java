/*
 * Hosts the weather tab, pairing a ButtonRowBinding layout with a WeatherViewModel that
 * createViewModel builds on each call.
 */
package weather;

import app.databinding.ButtonRowBinding;

import io.galvafen.library.viewmodel.ViewModelFragment;

/**
 * The weather tab.
 */
public class WeatherFragment extends ViewModelFragment<ButtonRowBinding, WeatherViewModel> {

    @Override
    public WeatherViewModel createViewModel() {
        return new WeatherViewModel();
    }
}
