/*
 * Stand-in for the data binding runtime library of the 3.1 era (android.databinding), which no
 * registry serves. Written from the calls the project's binding classes and view models make.
 */
package android.databinding;

/**
 * An observable boolean; observers hear of a change (as field id 0) only when the value changes.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
