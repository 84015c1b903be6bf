/*
 * Checks what the launcher leads to. The main list shows only the headers the server has for the
 * default locale's language, dropping one without a title, and the tapped row opens that header's
 * texts. A language the server has no headers for gives an empty list. When the server is down,
 * the launcher starts no further activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apiserver.AppStart;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTest {

    @Test
    public void listsTheHeadersOfTheDeviceLanguage() throws Exception {
        // The locale is process-wide, so the finally block restores English for the tests that run
        // after this one.
        Locale.setDefault(Locale.GERMAN);
        try {
            // the server's first header has no title, so it is not listed
            Activity main = AppStart.startApp();
            RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
            // A count of 1 means the untitled header was left out of the list entirely, not just
            // drawn blank.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("Erstes Date", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
            assertEquals("Was man anzieht und sagt", ((TextView) list.getChildAt(0).findViewById(R.id.top_text)).getText().toString());
            // the tapped row opens its own header's texts
            list.getChildAt(0).performClick();
            settle();
            View page = currentPage(main);
            assertEquals("Erstes Date", TextsTest.text(page, R.id.post_header));
            assertEquals("Sei pünktlich und hör gut zu.", TextsTest.text(page, R.id.post_text_1));
        } finally {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    @Test
    public void opensAnEmptyListWhenTheServerHasNoHeaders() throws Exception {
        // The server's data has no headers for French, so the request succeeds but returns an
        // empty array.
        Locale.setDefault(Locale.FRENCH);
        try {
            Activity main = AppStart.startApp();
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());
        } finally {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    @Test
    public void staysOnTheLoaderWhenTheServerFails() throws Exception {
        // Stopping the server before the launcher starts makes its first request fail.
        server.stop();
        Robolectric.buildActivity(GdHeadersFetcher.class).setup();
        settle();
        // No started intent means the launcher never moved on to the main activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
