package com.melvalor.app.content.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.melvalor.app.R;

/**
 * Shows a member's whole blog text, titled with the author's name.
 */
public class BlogDetailDialog extends DialogFragment {

    private static final String ARG_NAME = "name";
    private static final String ARG_CONTENT = "content";

    public static BlogDetailDialog newInstance(String name, String content) {
        BlogDetailDialog dialog = new BlogDetailDialog();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_CONTENT, content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.blog_detail_title, args.getString(ARG_NAME, "")))
                .setMessage(args.getString(ARG_CONTENT, ""))
                .setPositiveButton(R.string.general_close, null)
                .create();
    }
}
