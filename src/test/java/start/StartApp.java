package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevia.app.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the backend stand-in, then the launcher activity under
 * Robolectric with native graphics. Prints the texts on screen and writes target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        String url = server.start();
        // Set before the activity is built, so they hold the local server's address while the app
        // starts.
        System.setProperty("app.api.url", url);
        System.setProperty("app.outside.url", url);
        try {
            // visible() attaches and lays out the window; without it the decor view is 0×0 and
            // Bitmap.createBitmap in shot throws.
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
            shadowOf(activity.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            for (String text : texts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            System.out.println("Picture: " + shot(activity, "target/start.png"));
        } finally {
            // Stops the server even when starting the activity or writing the picture fails.
            server.stop();
        }
    }

    /**
     * The texts of the visible text views, top to bottom as they are laid out in the tree.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Gone or invisible hides the whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Draws the activity's window into a PNG file and returns its path.
     */
    public static String shot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // With w360dp-h640dp-xhdpi (2 px per dp), the window is 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream creates no folders:
        // target/ must exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }
}
