/*
 * Maps a library Response to the Throwable that should fail the request, or to null to let it
 * through. Code 10001 and any response whose status is "error" become HttpErrorException with the
 * server message. Code 401 becomes one with an empty message and, when a user is signed in, also
 * logs out and sends the UI back to the welcome screen.
 */
package network;

import android.app.Activity;

import app.services.UserSession;

import com.echolac.app.R;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.view.activity.WelcomeActivity;

import io.galvafen.library.AppManager;
import io.galvafen.library.core.event.OnForceLogoutEvent;
import io.galvafen.library.core.http.HttpErrorException;
import io.galvafen.library.core.http.HttpInterceptCase;
import io.galvafen.library.core.http.Response;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Tasks;

import java.net.HttpURLConnection;

public class ResponseErrorInterceptor implements HttpInterceptCase {
    @Override
    public Throwable call(Response response) {
        if (response != null) {
            if (response.getCode() == 10001) {
                return new HttpErrorException(response.getMessage());
            } else if (response.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // Clearing runs only while a user is set, so a burst of 401s logs out and
                // redirects once; later ones just return the exception.
                if (UserSession.getInstance().getUser().getValue() != null) {
                    UserSession.getInstance().clearUser();
                    AppContext.onLogout();
                    // The UI work is posted to the Tasks handler; the current activity is looked
                    // up when the runnable runs, and nothing happens if there is none then.
                    Tasks.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Activity currentActivity = AppManager.currentActivity();
                            if (currentActivity != null) {
                                ToastHelper.showMessage(currentActivity, currentActivity.getString(R.string.please_relogin));
                                currentActivity.startActivity(WelcomeActivity.createIntent(currentActivity));
                                AppManager.finishAllActivity();
                            }
                        }
                    });
                }
                return new HttpErrorException("");
            } else if (Strings.isEquals(response.getStatus(), "error")) {
                return new HttpErrorException(response.getMessage());
            }
        }
        // A null response, or any other code with a status other than "error", yields null.
        return null;
    }

    /**
     * EventHub delivers the OnForceLogoutEvent that ResponseTransformer posts on a 401 here; it
     * takes the same path as a 401 response.
     */
    public void onEvent(OnForceLogoutEvent event) {
        // The synthetic response has code 401, so the 401 branch handles it before the status
        // check; its empty message is not used.
        call(new Response(HttpURLConnection.HTTP_UNAUTHORIZED, "error", ""));
    }
}
