/*
 * Checks the popup menu on a user's avatar or card. "Profile" opens a dialog with that user's
 * details, and "Report abuse" sends a report only on the positive button. The reports are read
 * straight from the server's list of posted params.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import dating.tips.how.to.be.pretty.girl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserMenusTest extends ServerTest {

    /**
     * Taps the menu item with that title in the menu that the view opens, and returns the dialog
     * it opens, if any.
     */
    static AlertDialog choose(View view, String title) throws Exception {
        view.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Every menu opened here has exactly three items, so a missing or extra item fails before
        // any choice is made.
        assertEquals(3, menu.getMenu().size());
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().equals(title)) {
                // The listener is called directly with the matching item rather than by clicking
                // the popup. If no title matches, nothing is chosen and the returned dialog is
                // whatever dialog was shown last, or null.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String info(AlertDialog profile) {
        return ((TextView) profile.findViewById(R.id.info)).getText().toString();
    }

    @Test
    public void commentAuthorMenuShowsTheProfileAndReportsOnlyWhenConfirmed() throws Exception {
        Activity main = openHeader(0);
        View dialog = CommentsTest.openComments(main);
        View avatar = ((RecyclerView) dialog.findViewById(R.id.commentList)).getChildAt(0).findViewById(R.id.photo);

        assertTrue(info(choose(avatar, "Profile")).contains("City: Boston"));

        choose(avatar, "Report abuse").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling the confirmation must send nothing to the server.
        assertEquals(0, server.reports.size());

        choose(avatar, "Report abuse").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, server.reports.size());
        // The reporter is the signed-in user 1 and the reported user is the comment's author 2,
        // both as the string params the server received.
        assertEquals("1", server.reports.get(0).get("app_user_id"));
        assertEquals("2", server.reports.get(0).get("user_id"));
    }

    @Test
    public void userCardMenuShowsTheProfileAndReports() throws Exception {
        Activity main = openHeader(0);
        ViewGroup girls = (ViewGroup) currentPage(main).findViewById(R.id.girls);
        // If no card is named Mark, this stays null and choose fails on performClick.
        View mark = null;
        for (int i = 0; i < girls.getChildCount(); i++) {
            if (TextsTest.text(girls.getChildAt(i), R.id.name).equals("Mark")) {
                mark = girls.getChildAt(i);
            }
        }

        String profile = info(choose(mark, "Profile"));
        // The profile text is matched by substring, so other lines in it, and their order, do not
        // matter.
        assertTrue(profile.contains("City: Leeds") && profile.contains("Gender: male") && profile.contains("Age: 31"));

        choose(mark, "Report abuse").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A new server is built before each test, so index 0 is this test's only report, here
        // about Mark, user 3.
        assertEquals("3", server.reports.get(0).get("user_id"));
    }
}
