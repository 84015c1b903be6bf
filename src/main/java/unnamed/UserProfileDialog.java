/*
 * Builds an alert dialog titled with the user's name. The image loader loads the avatar into the
 * profile layout, and the other fields become "Label: value" lines of the info text. Each line
 * ends in a newline, and the last one is trimmed off before it is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dating.tips.how.to.be.pretty.girl.R;

/**
 * Shows a user's avatar and the fields that the app has for that user.
 */
public class UserProfileDialog extends BaseDialogFragment {

    public static UserProfileDialog newInstance(UserInfo user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        UserProfileDialog dialog = new UserProfileDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UserInfo user = (UserInfo) getArguments().getSerializable("user");
        View v = getActivity().getLayoutInflater().inflate(R.layout.profile, null);
        ImageLoader.getInstance().displayImage(user.avatar, (ImageView) v.findViewById(R.id.avatar));

        // Fields that are unknown (null, or "0" for the country) are left out.
        StringBuilder info = new StringBuilder();
        addLine(info, "Language", user.language);
        addLine(info, "Country", user.country);
        addLine(info, "City", user.city);
        // A level of 0 becomes the string "0" and so gets no line.
        addLine(info, "Level", String.valueOf(user.level));
        // Gender "1" shows as female and "2" as male; any other value, null included, maps to null
        // and is left out.
        addLine(info, "Gender", "1".equals(user.gender) ? "female" : "2".equals(user.gender) ? "male" : null);
        addLine(info, "Age", user.age);
        // Stream 0 with no info gives "0" and is left out, but stream 0 with info "x" gives "0 x"
        // and is shown.
        addLine(info, "Stream", user.stream + (user.streamInfo == null ? "" : " " + user.streamInfo));
        ((TextView) v.findViewById(R.id.info)).setText(info.toString().trim());

        return new AlertDialog.Builder(getActivity())
                .setTitle(user.name)
                .setView(v)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    private static void addLine(StringBuilder info, String label, String value) {
        // The match with "0" is exact, so "00" or " 0" would still be shown.
        if (value != null && !value.equals("0")) {
            info.append(label).append(": ").append(value).append('\n');
        }
    }
}
