/*
 * Checks the texts screen reached by tapping a header. It covers the pager's tabs, a long text
 * split between two views, the user cards under each text with their labels, colours and hidden
 * fields, a short text that is not continued, and returning to the list. It also checks that
 * recreating the activity during loading does not throw, and the rule for showing the gender
 * label. The text and shown helpers fail with an exception if the id is missing or, for text, if
 * the view is not a TextView.
 */
package unnamed;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.AppStart;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TextsTest extends ServerTest {

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappedHeaderShowsItsTextsWithUsersAndBackReturns() throws Exception {
        Activity main = openHeader(0);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("page 3", tabs.getTabAt(2).getText().toString());

        View page = currentPage(main);
        assertEquals("First date", text(page, R.id.post_header));
        String full = text(page, R.id.post_text_1);
        assertTrue(full.startsWith("Confidence starts"));
        // the rest of the long text, after its fourth line, continues in the second view
        TextView first = (TextView) page.findViewById(R.id.post_text_1);
        // The first view holds the whole text and its layout's line index 3 is the fourth line.
        // For example, if that line ends at offset 180, the second view must show
        // full.substring(180).
        assertEquals(full.substring(first.getLayout().getLineEnd(3)), text(page, R.id.post_text_2));
        assertTrue(shown(page, R.id.post_text_2));
        assertEquals("Comments", text(page, R.id.btn_comments));
        assertEquals("Ad", text(page, R.id.native_banner));
        assertEquals("Girls you can chat with", text(page, R.id.references));

        ViewGroup girls = (ViewGroup) page.findViewById(R.id.girls);
        // Cards are keyed by name because their order is not asserted. A duplicate name would
        // overwrite an entry, so the size check of 3 also proves the names are distinct.
        Map<String, View> cards = new HashMap<String, View>();
        for (int i = 0; i < girls.getChildCount(); i++) {
            cards.put(text(girls.getChildAt(i), R.id.name), girls.getChildAt(i));
        }
        assertEquals(3, cards.size());
        View anna = cards.get("Anna");
        assertEquals("EN/US", text(anna, R.id.lang_code));
        assertEquals("24", text(anna, R.id.gender));
        // The two genders' labels are told apart only by colour, so exact ARGB values are
        // compared.
        assertEquals(0xFFD81B60, ((TextView) anna.findViewById(R.id.gender)).getCurrentTextColor());
        assertEquals(" 3", text(anna, R.id.user_chats_with));
        assertEquals("12", text(anna, R.id.stream));
        View mark = cards.get("Mark");
        assertEquals("EN/--", text(mark, R.id.lang_code));
        assertEquals(0xFF1E88E5, ((TextView) mark.findViewById(R.id.gender)).getCurrentTextColor());
        // Mark has no chat count, so its view is hidden rather than left empty, while his stream
        // view stays shown.
        assertTrue(!shown(mark, R.id.user_chats_with));
        assertTrue(shown(mark, R.id.stream));
        View kim = cards.get("Kim");
        assertEquals("27", text(kim, R.id.gender));
        // Kim's stream view is shown but has empty text, unlike Mark's hidden chat count.
        assertEquals("", text(kim, R.id.stream));

        // a short text is not continued
        ((ViewPager) main.findViewById(R.id.textsPager)).setCurrentItem(1, false);
        settle();
        assertEquals("Pick a quiet place where you can talk.", text(currentPage(main), R.id.post_text_1));
        assertTrue(!shown(currentPage(main), R.id.post_text_2));

        // what back does; Robolectric's activity only finishes on onBackPressed
        main.getFragmentManager().popBackStackImmediate();
        settle();
        // The list view being found again means the texts fragment was popped and the list is
        // back.
        assertNotNull(main.findViewById(R.id.list));
    }

    @Test
    public void rotatingWhileTheTextsLoadDoesNotCrash() throws Exception {
        Activity main = AppStart.startApp();
        ((RecyclerView) main.findViewById(R.id.list)).getChildAt(0).performClick();
        // Recreating right after the tap leaves the texts request in flight for the old activity.
        main.recreate();
        // the answer reaches the list of the destroyed activity
        settle();
        // The test passes as long as the late answer reaching the destroyed instance throws
        // nothing.
        assertTrue(main.isDestroyed());
    }

    @Test
    public void genderLabelShowsAnUnknownGenderOnlyWithAnAge() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        // setGenderLabel is reached with all four constructor arguments null, so it must not
        // depend on them.
        TextsPagerAdapter adapter = new TextsPagerAdapter(null, null, null, null);
        adapter.setGenderLabel(label, "0", "0");
        assertEquals(View.GONE, label.getVisibility());
        // Changing only the first argument from "0" to "1" makes the label visible, though with no
        // text.
        adapter.setGenderLabel(label, "1", "0");
        assertTrue(label.getVisibility() == View.VISIBLE && label.getText().length() == 0);
    }
}
