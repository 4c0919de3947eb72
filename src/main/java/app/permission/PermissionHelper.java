package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

/**
 * Runtime permissions of one activity. request() answers at once when everything is granted;
 * otherwise a headless fragment asks the user and hands the answer back.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once whether all the permissions are granted, asking only for the missing ones.
     * Nothing is asked until someone subscribes; call it on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        // defer checks the grants at each subscription. Every subscriber gets a fresh check and,
        // if something is missing, its own fragment and dialog.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                // The activity must be a FragmentActivity. commitNow attaches the fragment first,
                // because requestPermissions throws on a fragment that is not attached.
                PermissionFragment fragment = new PermissionFragment();
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, TAG).commitNow();
                fragment.requestPermissions(missing.toArray(new String[missing.size()]), PermissionFragment.REQUEST_CODE);
                // AsyncSubject emits only once it is completed, so the subscriber waits for the
                // user's answer.
                return fragment.result;
            }
        });
    }

    /**
     * Receives the answer of one request, emits it and removes itself.
     */
    public static class PermissionFragment extends Fragment {

        /**
         * Support fragments accept only request codes that fit in the lower 16 bits.
         */
        private static final int REQUEST_CODE = 0x2A;

        private AsyncSubject<Boolean> result = AsyncSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results of other requests leave this one pending.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An interrupted request comes back with no results and counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            result.onNext(granted);
            result.onCompleted();
            // Allows the removal even after the activity saved its state, when a plain commit
            // would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
