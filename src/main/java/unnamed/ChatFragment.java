/*
 * Builds the chat screen for the user passed through its arguments. It first loads the past
 * messages between the signed-in user and that user. On send, it posts the new message and adds it
 * to the list at once, without waiting for the server. Every request carries the device language
 * and both user ids.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.Locale;

/**
 * The chat of the signed-in user with one user: the messages between the two, newest on top, and
 * an input to send one. Messages are listed as comment rows.
 */
public class ChatFragment extends BaseFragment {

    /**
     * Keeping the user in the arguments lets the framework recreate the fragment with the same
     * user; onCreateView reads it back under the same "user" key.
     */
    public static ChatFragment newInstance(UserInfo user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chat, container, false);
        final UserInfo user = (UserInfo) getArguments().getSerializable("user");
        // This may sign in on first use, since UserSession signs in only when it has no user yet.
        final UserInfo me = UserSession.getInstance().getCurrentUser();
        ((TextView) v.findViewById(R.id.name)).setText(user.name);

        final RecyclerView messages = (RecyclerView) v.findViewById(R.id.messages);
        messages.setLayoutManager(new LinearLayoutManager(getActivity()));
        final CommentAdapter adapter = new CommentAdapter(getActivity());
        messages.setAdapter(adapter);

        ApiRequest.create("GetChatMessages")
                .param("lang", Locale.getDefault().getLanguage())
                .param("app_user_id", me.id)
                .param("user_id", user.id)
                .enqueue(new ApiRequest.Callback<GdCommentsResponse>() {
                    @Override
                    public void onSuccess(GdCommentsResponse response) {
                        // An answer without a list leaves the chat empty rather than failing.
                        if (response.getComments() != null) {
                            adapter.addComments(response.getComments());
                        }
                    }

                    // A failed load is ignored, so the chat just stays empty.
                    @Override
                    public void onError(String error) {
                    }
                });

        final EditText input = (EditText) v.findViewById(R.id.edit_message);
        v.findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = input.getText().toString();
                // Empty input sends nothing and keeps the list unchanged.
                if (message.isEmpty()) {
                    return;
                }
                ApiRequest.create("SendChatMessage")
                        .param("lang", Locale.getDefault().getLanguage())
                        .param("app_user_id", me.id)
                        .param("user_id", user.id)
                        .param("message", message)
                        .send();
                // The row is built from the signed-in user's name and id and shown whatever the
                // server answers, since send ignores the reply.
                adapter.addComment(new GdComment(me.name, me.id, message));
                // The test reads the sent message at index 0, so the new row sits on top and
                // scrolling to 0 brings it into view.
                messages.scrollToPosition(0);
                input.setText("");
            }
        });
        return v;
    }

}
