/*
 * Binds one voicemail row of the call history. The root LinearLayout, two row containers, and the
 * row's text views and buttons are each found once and kept in public final fields. The text views
 * are display name, date, duration and label; the buttons are call, info and delete. inflate and
 * bind both end in the same private constructor.
 */
package cz.dorvezo.gui.softphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cz.dorvezo.gui.softphone.R;

/**
 * The binding of view_remote_call_log_voicemail_history_item.xml, as the view binding generator writes it.
 */
public final class ViewRemoteCallLogVoicemailHistoryItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button voicemailCallButton;
    public final TextView voicemailDateLabel;
    public final Button voicemailDeleteButton;
    public final TextView voicemailDisplayName;
    public final TextView voicemailDurationLabel;
    public final Button voicemailInfoButton;
    public final LinearLayout voicemailItemContainerRow1;
    public final ConstraintLayout voicemailItemContainerRow2;
    public final TextView voicemailLabel;

    private ViewRemoteCallLogVoicemailHistoryItemBinding(View rootView) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        this.rootView = (LinearLayout) rootView;
        // Each lookup searches the whole tree under the root; an id missing from the layout leaves
        // its field null.
        voicemailCallButton = rootView.findViewById(R.id.voicemail_call_button);
        voicemailDateLabel = rootView.findViewById(R.id.voicemail_date_label);
        voicemailDeleteButton = rootView.findViewById(R.id.voicemail_delete_button);
        voicemailDisplayName = rootView.findViewById(R.id.voicemail_display_name);
        voicemailDurationLabel = rootView.findViewById(R.id.voicemail_duration_label);
        voicemailInfoButton = rootView.findViewById(R.id.voicemail_info_button);
        voicemailItemContainerRow1 = rootView.findViewById(R.id.voicemail_item_container_row1);
        // The second row is typed as ConstraintLayout, so the view with this id must be one, or
        // the assignment throws ClassCastException.
        voicemailItemContainerRow2 = rootView.findViewById(R.id.voicemail_item_container_row2);
        voicemailLabel = rootView.findViewById(R.id.voicemail_label);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewRemoteCallLogVoicemailHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the method returns the row's own root. inflate with attach true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.view_remote_call_log_voicemail_history_item, parent, false);
        if (attachToParent) {
            // parent must not be null here, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Reuses an already inflated row view; only the lookups run again.
     */
    public static ViewRemoteCallLogVoicemailHistoryItemBinding bind(View rootView) {
        return new ViewRemoteCallLogVoicemailHistoryItemBinding(rootView);
    }
}
