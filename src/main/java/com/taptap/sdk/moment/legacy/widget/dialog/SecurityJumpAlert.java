/*
 * A dialog fragment that shows a URI and asks before opening it. show() stores the URI in the
 * fragment arguments and onCreateDialog reads it back, so a dialog the framework recreates keeps
 * the same URI. The title, message and button labels come from TapLocalizeUtil. Continue starts an
 * ACTION_VIEW intent, while the negative button only dismisses.
 */
package com.taptap.sdk.moment.legacy.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil;
import com.taptap.sdk.moment.R;

/**
 * Warns that a link leaves the trusted pages. Continue opens it with ACTION_VIEW; cancel stays.
 */
public class SecurityJumpAlert extends DialogFragment {

    public void show(FragmentManager manager, Uri uri) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("uri", uri);
        // Arguments must be set before the fragment is shown. onCreateDialog reads them
        // unconditionally, so this two-argument show is the entry point to use, not the inherited
        // one alone.
        setArguments(arguments);
        show(manager, "TapMomentSecurityJumpAlert");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the URI from the arguments rather than a field keeps it across recreation after
        // a configuration change.
        final Uri uri = getArguments().getParcelable("uri");
        return new AlertDialog.Builder(getActivity())
                .setTitle(TapLocalizeUtil.getLocalizedString(R.string.moment_security_jump_title))
                .setMessage(TapLocalizeUtil.getLocalizedString(R.string.moment_security_jump_message) + "\n" + uri)
                .setNegativeButton(TapLocalizeUtil.getLocalizedString(R.string.moment_security_jump_cancel), null)
                .setPositiveButton(TapLocalizeUtil.getLocalizedString(R.string.moment_security_jump_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Any Throwable, for example when no app handles the URI, is only
                            // logged; the AlertDialog button has already dismissed the dialog.
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (Throwable th) {
                            Log.d("SecurityJumpAlert", "open: " + uri, th);
                        }
                    }
                })
                .create();
    }
}
