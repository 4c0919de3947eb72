package io.galvafen.library.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import io.galvafen.library.R;

/**
 * Shows one fragment at a time in the library's fragment container (R.id.fragment_container);
 * fragments already added are hidden and shown again rather than created anew.
 */
public class FragmentNavigator {
    private final FragmentManager fragmentManager;

    /**
     * Fragments that the manager restored from savedState are found again by showFragment.
     */
    public FragmentNavigator(FragmentManager fragmentManager, Bundle savedState) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every other fragment of the manager, including fragments in other containers.
        for (Fragment added : fragmentManager.getFragments()) {
            if (added != fragment) {
                transaction.hide(added);
            }
        }
        // An added fragment is only shown again, so it keeps its views and state. A new one is
        // added under the tag.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment, tag);
        }
        // Allowed even after the activity saved its state. The change may then be lost on restore.
        // The commit runs later, not at once.
        transaction.commitAllowingStateLoss();
    }
}
