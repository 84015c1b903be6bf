package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;
import apiserver.AppStart;

import dating.tips.how.to.be.pretty.girl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a fresh API server replacement, with the app started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    ApiServer server;

    /**
     * A fresh server per test means comments, chat messages and reports added by one test never
     * reach the next.
     */
    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.PORT);
    }

    /**
     * Stopping frees the fixed port that the next test's server binds again.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Idles the main thread until the background work has posted its results.
     */
    static void settle() throws InterruptedException {
        // Each round sleeps 10 ms and then runs the posted work, so this waits at least 400 ms;
        // results posted later are missed.
        for (int i = 0; i < 40; i++) {
            AppStart.idle();
        }
    }

    /**
     * Starts the app and taps the header at that position of the main list.
     */
    static Activity openHeader(int position) throws Exception {
        Activity main = AppStart.startApp();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // The position counts the laid-out rows, not adapter items.
        list.getChildAt(position).performClick();
        settle();
        return main;
    }

    /**
     * The texts page that the pager shows.
     */
    static View currentPage(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.textsPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }
}
