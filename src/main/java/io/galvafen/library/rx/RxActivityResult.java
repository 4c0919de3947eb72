/*
 * Turns startActivityForResult into an Observable. startIntent adds a new headless ResultFragment
 * carrying the intent and commits it at once. The fragment's onCreate starts the activity, and its
 * onActivityResult pushes the result into a PublishSubject and then removes the fragment. The
 * caller gets only the first result, through take(1).
 */
package io.galvafen.library.rx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import io.galvafen.library.core.container.ActivityResult;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Starts an activity for a result and emits that result once. A headless fragment added to the
 * calling activity receives the result and removes itself.
 */
public class RxActivityResult {
    /**
     * Each request has its own fragment, so one fixed code serves them all; onActivityResult
     * ignores any other code.
     */
    private static final int REQUEST_CODE = 0x5a;

    public static Observable<ActivityResult> startIntent(Activity activity, Intent intent) {
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, ResultFragment.class.getName()).commitNowAllowingStateLoss();
        // The subject is a PublishSubject, so only a result emitted after subscription arrives;
        // take(1) completes the stream after it.
        return fragment.result.take(1);
    }

    public static class ResultFragment extends Fragment {
        private final PublishSubject<ActivityResult> result = PublishSubject.create();
        private Intent intent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only startIntent sets the intent; a fragment instance the manager recreates has none
            // and starts nothing.
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                result.onNext(new ActivityResult(resultCode, data));
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
