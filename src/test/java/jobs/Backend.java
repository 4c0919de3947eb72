package jobs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrevia.app.model.User;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.ble.TrunkManager;
import app.notify.AlertHelper;
import app.remote.InventoryModule;
import app.remote.LocationWeatherModule;
import app.remote.SupportRepository;
import app.remote.TrunkModule;
import app.remote.UserModule;
import app.services.UserSession;
import io.galvafen.library.AppManager;
import io.galvafen.library.rx.bus.RxBus;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import server.BackendServer;

/**
 * A test's backend: the stand-in server, with the app's settings pointed at it. It also resets
 * what the app keeps in static singletons between tests (the session, the HTTP modules, the
 * activity stack, the trunk store and its Bluetooth client, the alarm, sticky bus events), and
 * lets a test call the server directly to set up accounts and data.
 */
public class Backend extends ExternalResource {
    public final BackendServer server = new BackendServer();
    private final OkHttpClient http = new OkHttpClient();
    private String url;

    @Override
    protected void before() throws Throwable {
        // The address exists only once the server has started. Both the API and the outside
        // address point at this one server.
        url = server.start();
        System.setProperty("app.api.url", url);
        System.setProperty("app.outside.url", url);
    }

    @Override
    protected void after() {
        // The server stops first, then every static singleton is reset, so the next test starts
        // with no session, no module state and no open activities.
        server.stop();
        UserSession.getInstance().release();
        UserModule.getInstance().onDestroy();
        TrunkModule.getInstance().onDestroy();
        InventoryModule.getInstance().onDestroy();
        LocationWeatherModule.getInstance().onDestroy();
        SupportRepository.release();
        AlertHelper.stopAlert();
        try {
            // The private static activity list is cleared in place; an activity from this test
            // would otherwise stay on the next test's stack.
            Field activities = AppManager.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(null)).clear();
            // The trunk store with its Bluetooth client and connectors; the bus, whose subscribers
            // (screens of earlier tests) and sticky events (battery, distance, adapter state)
            // would otherwise reach the next test.
            Field trunkManager = TrunkManager.class.getDeclaredField("instance");
            trunkManager.setAccessible(true);
            // The store is released only when one was made; a test that never used it leaves
            // nothing to release.
            if (trunkManager.get(null) != null) {
                TrunkManager.getInstance().release();
            }
            Field bus = RxBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            // A fresh subject drops every subscriber at once. The sticky map is cleared in place.
            bus.set(RxBus.getDefault(), new SerializedSubject<>(PublishSubject.create()));
            Field sticky = RxBus.class.getDeclaredField("stickyEvents");
            sticky.setAccessible(true);
            ((Map<?, ?>) sticky.get(RxBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails teardown loudly rather than carrying state into the
            // next test.
            throw new AssertionError(e);
        }
    }

    /**
     * Calls the server as the app would: a JSON body (or none) and the session token (or none).
     * Returns the whole envelope.
     */
    public JsonObject post(String path, String token, String json) throws Exception {
        // Every call is a POST; a null body sends an empty JSON object.
        Request.Builder request = new Request.Builder().url(url + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json == null ? "{}" : json));
        if (token != null) {
            // The token goes in a header named token; without one the call is anonymous.
            request.header("token", token);
        }
        // The HTTP status is not checked: the body is parsed whatever the code, and a body that is
        // not a JSON object throws.
        String body = http.newCall(request.build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /**
     * Registers an account on the server and returns it as the app's session would hold it.
     */
    public User register(String email, String password) throws Exception {
        // Email and password are inserted into the JSON as they are, so they must hold no
        // character that JSON needs escaped.
        JsonObject data = post("auth/register", null,
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getAsJsonObject("data");
        // Only email and token are filled; the rest of the User keeps its defaults.
        User user = new User();
        user.email = email;
        user.token = data.get("token").getAsString();
        return user;
    }

    /**
     * Registers an account and makes it the app's signed-in session.
     */
    public User signIn(String email, String password) throws Exception {
        User user = register(email, password);
        // The app now sees this user as signed in, without its login screen ever running.
        UserSession.getInstance().setUser(user);
        return user;
    }
}
