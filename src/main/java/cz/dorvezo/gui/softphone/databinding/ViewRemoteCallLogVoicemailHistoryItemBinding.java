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
 * The binding of view_remote_call_log_voicemail_history_item.xml, as the view binding generator
 * writes it.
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

    private ViewRemoteCallLogVoicemailHistoryItemBinding(LinearLayout rootView, Button voicemailCallButton,
            TextView voicemailDateLabel, Button voicemailDeleteButton, TextView voicemailDisplayName,
            TextView voicemailDurationLabel, Button voicemailInfoButton, LinearLayout voicemailItemContainerRow1,
            ConstraintLayout voicemailItemContainerRow2, TextView voicemailLabel) {
        this.rootView = rootView;
        this.voicemailCallButton = voicemailCallButton;
        this.voicemailDateLabel = voicemailDateLabel;
        this.voicemailDeleteButton = voicemailDeleteButton;
        this.voicemailDisplayName = voicemailDisplayName;
        this.voicemailDurationLabel = voicemailDurationLabel;
        this.voicemailInfoButton = voicemailInfoButton;
        this.voicemailItemContainerRow1 = voicemailItemContainerRow1;
        this.voicemailItemContainerRow2 = voicemailItemContainerRow2;
        this.voicemailLabel = voicemailLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewRemoteCallLogVoicemailHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_remote_call_log_voicemail_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewRemoteCallLogVoicemailHistoryItemBinding bind(View rootView) {
        return new ViewRemoteCallLogVoicemailHistoryItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.voicemail_call_button),
                rootView.findViewById(R.id.voicemail_date_label),
                rootView.findViewById(R.id.voicemail_delete_button),
                rootView.findViewById(R.id.voicemail_display_name),
                rootView.findViewById(R.id.voicemail_duration_label),
                rootView.findViewById(R.id.voicemail_info_button),
                rootView.findViewById(R.id.voicemail_item_container_row1),
                rootView.findViewById(R.id.voicemail_item_container_row2),
                rootView.findViewById(R.id.voicemail_label));
    }
}
