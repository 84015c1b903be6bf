/*
 * Checks the read-aloud option from its menu item through the spoken output. With the option on,
 * opening a header speaks its first text, changing page speaks the new page's text, tapping a text
 * or a comment speaks it again, and closing the comments dialog stops speech. With it off, nothing
 * is spoken. Robolectric's ShadowTextToSpeech records what the app's most recent TextToSpeech was
 * asked to say.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import apiserver.AppStart;

import dating.tips.how.to.be.pretty.girl.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeechTest extends ServerTest {

    /**
     * Starts the app, flips the read-aloud switch the given number of times and opens the first
     * header.
     */
    static Activity openWithSwitch(int flips) throws Exception {
        Activity main = AppStart.startApp();
        // the action bar's menu, as the window builds it
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem tts = menu.getItem(0);
        for (int i = 0; i < flips; i++) {
            main.onOptionsItemSelected(tts);
        }
        // Each selection toggles the item, so one flip leaves it checked and two leave it
        // unchecked after having been on once.
        assertEquals(flips % 2 == 1, tts.isChecked());
        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(0).performClick();
        settle();
        return main;
    }

    /**
     * Looks up the most recently created engine on each call, so it follows whichever instance the
     * app is currently using.
     */
    static ShadowTextToSpeech speech() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void readsTextsAndCommentsAloudWhenSwitchedOn() throws Exception {
        Activity main = openWithSwitch(1);
        // Opening the first header speaks the first page's text straight away.
        assertTrue(speech().getLastSpokenText().startsWith("Confidence starts"));

        ((ViewPager) main.findViewById(R.id.textsPager)).setCurrentItem(1, false);
        // There is no settle here, so the page change must speak within setCurrentItem itself.
        assertEquals("Pick a quiet place where you can talk.", speech().getLastSpokenText());

        // The same sentence was already spoken by the page change, so clearing it is the only way
        // the next assertion can show that the tap spoke again.
        speech().clearLastSpokenText();
        currentPage(main).findViewById(R.id.post_text_1).performClick();
        assertEquals("Pick a quiet place where you can talk.", speech().getLastSpokenText());

        View dialog = CommentsTest.openComments(main);
        ((RecyclerView) dialog.findViewById(R.id.commentList)).getChildAt(0).findViewById(R.id.comment_text).performClick();
        assertEquals("A quiet cafe works for me.", speech().getLastSpokenText());

        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
        // Only the OK button and a settle come between the spoken comment and this check.
        assertTrue(speech().isStopped());
    }

    @Test
    public void saysNothingWhenSwitchedOff() throws Exception {
        // Two flips turn the option on and then off again, so this covers switching it back off
        // rather than never switching it on.
        Activity main = openWithSwitch(2);
        ((ViewPager) main.findViewById(R.id.textsPager)).setCurrentItem(1, false);
        currentPage(main).findViewById(R.id.post_text_1).performClick();
        // The list holds every utterance, so an empty list means even the opening text was not
        // spoken.
        assertTrue(speech().getSpokenTextList().isEmpty());
    }
}
