/*
 * Immutable pair of a result code and the returned Intent, which is stored as given, null
 * included. Only Activity.RESULT_OK counts as OK; cancelled or custom codes do not.
 */
package io.galvafen.library.core.container;

import android.app.Activity;
import android.content.Intent;

/**
 * The result an activity started for a result returned.
 */
public class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public boolean isResultOK() {
        return resultCode == Activity.RESULT_OK;
    }

    public Intent getData() {
        return data;
    }
}
