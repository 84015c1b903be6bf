/*
 * Checks the comments dialog of the current text page. A first page of 20 loads, and scrolling to
 * the last row loads more. A new comment goes on top and is still there after reopening. The empty
 * message shows both for a text without comments and when the server is stopped.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import dating.tips.how.to.be.pretty.girl.R;

import java.time.Duration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends ServerTest {

    /**
     * Taps the Comments button of the current page and returns the dialog's view.
     */
    static View openComments(Activity main) throws Exception {
        currentPage(main).findViewById(R.id.btn_comments).performClick();
        settle();
        // The dialog is found by the "comments" tag, the same tag FragmentActivity.openChat looks
        // for to dismiss it.
        return ((DialogFragment) main.getFragmentManager().findFragmentByTag("comments")).getView();
    }

    static CommentAdapter comments(View dialog) {
        return (CommentAdapter) ((RecyclerView) dialog.findViewById(R.id.commentList)).getAdapter();
    }

    @Test
    public void pagesTheCommentsAndPostsANewOneOnTop() throws Exception {
        Activity main = openHeader(0);
        View dialog = openComments(main);
        // The first page holds 20 comments, the first of them "Comment 1 on the first tip".
        assertEquals(20, comments(dialog).getItemCount());
        assertEquals("Comment 1 on the first tip", comments(dialog).comments.get(0).getGdComment());

        // scrolling to the last row asks the next page
        ((RecyclerView) dialog.findViewById(R.id.commentList)).smoothScrollToPosition(19);
        // The smooth scroll runs on the main looper, so idling for five seconds lets it reach row
        // 19 and ask for the next page before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        // 23 rows means the next page added 3 to the first 20, so the last index is 22, holding
        // "Comment 23".
        assertEquals(23, comments(dialog).getItemCount());
        assertEquals("Comment 23 on the first tip", comments(dialog).comments.get(22).getGdComment());

        EditText input = (EditText) dialog.findViewById(R.id.edit_comment);
        input.setText("My own tip");
        // The send action of the keyboard posts the comment; it is on top and the input is cleared
        // at once, before settle.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("My own tip", comments(dialog).comments.get(0).getGdComment());
        assertEquals("", input.getText().toString());
        // Lets the post reach the server before the dialog is closed.
        settle();

        dialog.findViewById(R.id.btn_ok).performClick();
        // Reopening loads the list from the server again, so the new comment on top with author
        // "Guest" shows that it was stored.
        dialog = openComments(main);
        assertEquals("My own tip", comments(dialog).comments.get(0).getGdComment());
        assertEquals("Guest", comments(dialog).comments.get(0).getAuthorName());
    }

    @Test
    public void showsTheEmptyMessageForATextWithoutComments() throws Exception {
        Activity main = openHeader(0);
        ((ViewPager) main.findViewById(R.id.textsPager)).setCurrentItem(2, false);
        settle();
        View dialog = openComments(main);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void showsTheEmptyMessageWhenTheRequestFails() throws Exception {
        Activity main = openHeader(0);
        // With the server stopped the comments request fails, and the dialog must still hide the
        // progress bar and show the empty message, just as for an empty list.
        server.stop();
        View dialog = openComments(main);
        assertEquals(0, comments(dialog).getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());
    }
}
