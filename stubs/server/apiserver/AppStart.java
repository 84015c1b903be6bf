package apiserver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.apache.android.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dating.tips.how.to.be.pretty.girl.R;
import unnamed.GdHeadersFetcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the app's host here, against the API server replacement: the
 * launcher opens as Android would open it, then the main screen's titles and descriptions are
 * printed and the screen is saved to target/screenshot.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(ApiServer.PORT);
        try {
            Activity main = startApp();
            RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println(((TextView) row.findViewById(R.id.title)).getText() + ": "
                        + ((TextView) row.findViewById(R.id.top_text)).getText());
            }
            screenshot(main, "target/screenshot.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the launcher, waits for it to open the main activity, opens that and waits for its
     * list and images.
     */
    public static Activity startApp() throws Exception {
        Robolectric.buildActivity(GdHeadersFetcher.class).setup();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(FragmentActivity.class, next).setup().get();
        for (int i = 0; i < 50; i++) {
            idle();
        }
        return main;
    }

    /**
     * Runs what background work has posted to the main thread so far.
     */
    public static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void screenshot(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + path);
    }
}
