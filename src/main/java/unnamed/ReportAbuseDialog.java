/*
 * Shows a confirmation for one user id passed through its arguments. Only OK sends anything: a
 * ReportAbuse request with the device language, the signed-in user's id and the reported id, whose
 * answer is ignored.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import dating.tips.how.to.be.pretty.girl.GirlsDatingResources;

import java.util.Locale;

/**
 * Asks to confirm, then reports the user whose id it was given, with the signed-in user; cancel
 * sends nothing.
 */
public class ReportAbuseDialog extends BaseDialogFragment {

    public static ReportAbuseDialog newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        ReportAbuseDialog dialog = new ReportAbuseDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments so a dialog recreated by the framework still reports the same
        // id.
        final String userId = getArguments().getString("userId");
        return new AlertDialog.Builder(getActivity())
                .setTitle(GirlsDatingResources.report_abuse + "?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The signed-in user is looked up when OK is tapped, which signs in first
                        // if no user is kept yet.
                        ApiRequest.create("ReportAbuse")
                                .param("lang", Locale.getDefault().getLanguage())
                                .param("app_user_id", UserSession.getInstance().getCurrentUser().id)
                                .param("user_id", userId)
                                .send();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
