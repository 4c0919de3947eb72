package io.galvafen.library.ui.activity.presenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * A part of an activity's logic that PresenterActivity attaches, creates and detaches with it.
 */
public interface BasePresenter {

    /**
     * Receives the activity that the presenter belongs to.
     */
    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    /**
     * Ends the pairing begun by onAttach.
     */
    void onDetach();
}
