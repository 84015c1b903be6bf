/*
 * Shows a dialog listing the comments for one text, loaded from the server a page at a time, and
 * lets the user post a new comment. newInstance stores the text id in the arguments, and
 * onCreateView reads it back, wires the views and starts the first load at index 0. loadComments
 * removes every scroll listener before each request and re-attaches the paging listener only after
 * a full page arrives, so at most one page request is pending at a time. Posting sends the comment
 * without waiting for a reply and adds it to the adapter at once. Stopping the dialog also stops
 * speech playback.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import dating.tips.how.to.be.pretty.girl.GirlsDatingResources;
import dating.tips.how.to.be.pretty.girl.R;

import java.util.Locale;

public class CommentsDialog extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreateView and sent as text_id with every load and post.
     */
    private String textId;
    private ProgressBar progressBar;
    private TextView emptyView;
    private EditText commentInput;
    private TextInputLayout commentWrapper;
    private ImageButton sendButton;
    private RecyclerView commentList;
    /**
     * Captured in onAttach, which runs before onCreateView, so it is already set when the adapter
     * is built and when the keyboard is hidden.
     */
    private Activity activity;

    /**
     * The id is stored under the same "textId" key that onCreateView reads back, so the dialog
     * must be created here; without arguments, getArguments() is null and onCreateView throws.
     */
    public static CommentsDialog newInstance(String textId) {
        Bundle bundle = new Bundle();
        bundle.putString("textId", textId);
        CommentsDialog dialog = new CommentsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * When no view has focus, getCurrentFocus() returns null and the call throws; the catch
     * swallows it and the keyboard simply stays up.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

            IBinder windowToken = activity.getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startIndex is the number of comments already shown: the first call passes 0, and the scroll
     * listener passes the item count, so after one full page of 20 the next request asks for
     * StartFrom=20.
     */
    void loadComments(final RecyclerView recyclerView, final RecyclerView.OnScrollListener listener, String textId, int startIndex) {


        if (recyclerView != null) {
            // Removing the listener before the request means further scrolling cannot start a
            // second load of the same page while this one is pending.
            recyclerView.clearOnScrollListeners();
        }

        ApiRequest.create("GetGdComments")
                .param("lang", Locale.getDefault().getLanguage())
                .param("app_user_id", UserSession.getInstance().getCurrentUser().id)
                .param("text_id", textId)
                .param("StartFrom", String.valueOf(startIndex))
                .param("photosize", String.valueOf(108))
                .enqueue(new ApiRequest.Callback<GdCommentsResponse>() {
                    @Override
                    public void onSuccess(GdCommentsResponse response) {

                        // A null or empty page shows the empty view only when no earlier page filled
                        // the list.
                        if (response != null && response.getComments() != null && !response.getComments().isEmpty()) {
                            ((CommentAdapter) recyclerView.getAdapter()).addComments(response.getComments());
                            // a full page means more comments may follow
                            if (response.getComments().size() == 20) {
                                recyclerView.addOnScrollListener(listener);
                            }

                        } else if (recyclerView.getAdapter().getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String s) {
                        // The error text is ignored, and the listener is not re-attached, so
                        // paging stops after a failed request.
                        if (recyclerView.getAdapter().getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The spinner is hidden on success and on error alike, so it never stays
                        // up after a reply.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppTheme_Dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.comments_list, container, false);

        textId = getArguments().getString("textId");

        progressBar = (ProgressBar) v.findViewById(R.id.pb_loading);
        emptyView = (TextView) v.findViewById(R.id.tv_empty);
        emptyView.setText(GirlsDatingResources.no_comments);

        commentInput = (EditText) v.findViewById(R.id.edit_comment);
        commentWrapper = (TextInputLayout) v.findViewById(R.id.edit_comment_wrapper);
        sendButton = (ImageButton) v.findViewById(R.id.send_button);
        commentWrapper.setHint(GirlsDatingResources.add_comment);


        // The keyboard's send action goes through the button, so both ways of posting share one
        // path and one empty-input check.
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // it performs a click on the send button
                    sendButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input posts nothing.
                if (commentInput.getText().toString().trim().isEmpty()) {
                    return;
                }

                hideKeyboard(activity);

                // send() does not wait for a reply, so the comment appears in the list whatever
                // the server answers.
                ApiRequest.create("AddGdComment")
                        .param("lang", Locale.getDefault().getLanguage())
                        .param("app_user_id", UserSession.getInstance().getCurrentUser().id)
                        .param("text_id", textId)
                        .param("comment", commentInput.getText().toString())
                        .send();

                ((CommentAdapter) commentList.getAdapter()).addComment(
                        new GdComment(
                                UserSession.getInstance().getCurrentUser().name,
                                UserSession.getInstance().getCurrentUser().id,
                                commentInput.getText().toString()));
                commentList.scrollToPosition(0);
                // The input is cleared only after both the request and the new list item have read
                // its text; clearing earlier would post an empty comment.
                commentInput.setText("");
                // The list now holds at least the new comment, so the empty notice no longer
                // applies.
                emptyView.setVisibility(View.GONE);
            }
        });

        // commentList is assigned after the send listener is set, which is safe because that
        // listener only reads it on a later click.
        commentList = (RecyclerView) v.findViewById(R.id.commentList);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(new CommentAdapter(activity));
        commentList.addItemDecoration(new DividerItemDecoration(getActivity()));

        // On each scroll-state change, if the last visible row is the last item, the next page is
        // loaded from the current count; with 20 items and row 19 visible, 19 >= 19 loads from 20.
        // Passing this lets loadComments re-attach the same listener.
        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {

                LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();

                if (lastVisiblePosition >= count - 1) {
                    loadComments(rv, this, textId, count);
                }
            }
        };

        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        // The paging listener is not attached yet; onSuccess attaches it only if this first page
        // is full.
        loadComments(commentList, scrollListener, textId, 0);
        return v;

    }


    @Override
    public void onStop() {
        super.onStop();
        // Playback is static and may have been started by the screen behind the dialog; it is
        // stopped when the dialog stops.
        TextToSpeechPlayer.stop();
    }


}
