package base;

import io.galvafen.library.rx.RxProperty;

/**
 * The texts of one check list beside the weather: its name, its trip time and how many of its
 * items are checked ("3/10").
 */
public class WeatherViewModel {
    private RxProperty<String> name;
    private RxProperty<String> title;
    private RxProperty<String> label;

    /**
     * Each text gets its own RxProperty, so the view can follow a change to one of them. The label
     * arrives already formatted, e.g. "3/10".
     */
    public WeatherViewModel(String name, String title, String label) {
        this.name = new RxProperty<>(name);
        this.title = new RxProperty<>(title);
        this.label = new RxProperty<>(label);
    }

    public RxProperty<String> getName() {
        return name;
    }

    public RxProperty<String> getTitle() {
        return title;
    }

    public RxProperty<String> getLabel() {
        return label;
    }
}
