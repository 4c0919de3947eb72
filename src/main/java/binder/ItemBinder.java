package binder;

import io.galvafen.library.rx.RxProperty;

/**
 * The texts of one check list row: its name, its trip time and how many of its items are checked
 * ("3/10").
 */
public class ItemBinder {
    private RxProperty<String> name;
    private RxProperty<String> title;
    private RxProperty<String> subtitle;

    /**
     * Each text is wrapped in its own RxProperty. The properties are ended only by unbind, so
     * whoever owns the row calls it once the row is done.
     */
    public ItemBinder(String name, String title, String subtitle) {
        this.name = new RxProperty<>(name);
        this.title = new RxProperty<>(title);
        this.subtitle = new RxProperty<>(subtitle);
    }

    public RxProperty<String> getName() {
        return name;
    }

    public RxProperty<String> getTitle() {
        return title;
    }

    public RxProperty<String> getSubtitle() {
        return subtitle;
    }

    /**
     * Ends the three properties when the row goes away.
     */
    public void unbind() {
        // All three properties are ended together. None of them is re-created afterwards.
        name.unsubscribe();
        title.unsubscribe();
        subtitle.unsubscribe();
    }
}
