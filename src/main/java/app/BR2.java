package app;

/**
 * Ids of the bindable properties of the io.galvafen.viewmodel module's layouts. The view model
 * variable (model, viewModel) is id 2, "data", the id every view model is bound under.
 */
public class BR2 {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int data = 2;
    public static final int listener = 3;
    public static final int vh = 4;
    /**
     * model and viewModel share id 2 with data, so a variable under either name is set through
     * data.
     */
    public static final int model = data;
    public static final int viewModel = data;
    /**
     * pageChangeListener shares id 3 with listener.
     */
    public static final int pageChangeListener = listener;
    /**
     * Sent by a model whose shown state changed as a whole.
     */
    public static final int modelChanged = 5;
}
