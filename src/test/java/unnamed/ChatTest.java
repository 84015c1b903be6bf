/*
 * Checks the chat screen: opening it from a girl's menu, sending a message, finding it again after
 * going back, and opening a chat from a comment author's photo, which must close the comments
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dating.tips.how.to.be.pretty.girl.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends ServerTest {

    /**
     * Looked up afresh on each call because every opening of a chat builds a new fragment with a
     * new adapter.
     */
    static CommentAdapter messages(Activity main) {
        return (CommentAdapter) ((RecyclerView) main.findViewById(R.id.messages)).getAdapter();
    }

    @Test
    public void chatOpensWithTheChosenUserAndKeepsItsMessages() throws Exception {
        Activity main = openHeader(0);
        View anna = ((ViewGroup) currentPage(main).findViewById(R.id.girls)).getChildAt(0);
        String name = TextsTest.text(anna, R.id.name);
        UserMenusTest.choose(anna, "Chat");
        assertEquals(name, TextsTest.text(main.findViewById(R.id.main_frame), R.id.name));
        assertEquals(0, messages(main).getItemCount());

        EditText input = (EditText) main.findViewById(R.id.edit_message);
        input.setText("Hello " + name);
        main.findViewById(R.id.send_button).performClick();
        // Asserted before settle: the fragment adds the sent message at the top without waiting
        // for the server.
        assertEquals("Hello " + name, messages(main).comments.get(0).getGdComment());
        // Lets the send request reach the server before the chat is left, so the reopened chat can
        // load it.
        settle();

        // back, then the same chat again
        main.getFragmentManager().popBackStackImmediate();
        settle();
        anna = ((ViewGroup) currentPage(main).findViewById(R.id.girls)).getChildAt(0);
        UserMenusTest.choose(anna, "Chat");
        // The reopened chat now loads one message from the server, with the signed-in name "Guest"
        // as its author.
        assertEquals(1, messages(main).getItemCount());
        assertEquals("Guest", messages(main).comments.get(0).getAuthorName());

        // the chat with a comment's author, Mark, has none of them
        main.getFragmentManager().popBackStackImmediate();
        settle();
        View dialog = CommentsTest.openComments(main);
        UserMenusTest.choose(((RecyclerView) dialog.findViewById(R.id.commentList)).getChildAt(1).findViewById(R.id.photo), "Chat");
        assertEquals("Mark", TextsTest.text(main.findViewById(R.id.main_frame), R.id.name));
        // openChat must have dismissed the comments dialog, found by its "comments" tag.
        assertTrue(main.getFragmentManager().findFragmentByTag("comments") == null);
        // A different user's chat shows none of the messages sent to the first one.
        assertEquals(0, messages(main).getItemCount());
    }
}
