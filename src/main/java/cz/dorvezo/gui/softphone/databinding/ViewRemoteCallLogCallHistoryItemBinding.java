/*
 * Binds one call history row. inflate or bind takes the row's root, casts it to LinearLayout and
 * looks up each labelled view once. Callers then reach the views through the public fields instead
 * of repeating findViewById calls.
 */
package cz.dorvezo.gui.softphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cz.dorvezo.gui.softphone.R;

/**
 * The binding of view_remote_call_log_call_history_item.xml, as the view binding generator writes it.
 */
public final class ViewRemoteCallLogCallHistoryItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView callDateLabel;
    public final ImageView callDirectionIcon;
    public final TextView callDisplayName;
    public final ImageView callInfoIcon;
    public final TextView callLabel;
    public final TextView callResultLabel;

    private ViewRemoteCallLogCallHistoryItemBinding(View rootView) {
        // The cast throws ClassCastException if the given root is not a LinearLayout.
        this.rootView = (LinearLayout) rootView;
        // findViewById returns null for an id the layout lacks, and the field then stays null. A
        // view of another type makes the assignment throw ClassCastException.
        callDateLabel = rootView.findViewById(R.id.call_date_label);
        callDirectionIcon = rootView.findViewById(R.id.call_direction_icon);
        callDisplayName = rootView.findViewById(R.id.call_display_name);
        callInfoIcon = rootView.findViewById(R.id.call_info_icon);
        callLabel = rootView.findViewById(R.id.call_label);
        callResultLabel = rootView.findViewById(R.id.call_result_label);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewRemoteCallLogCallHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the result is the row's own root: inflate with attach true
        // would return the parent instead. The row is added by hand only when asked.
        View root = inflater.inflate(R.layout.view_remote_call_log_call_history_item, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a view that is already inflated; no views are created here, only looked up.
     */
    public static ViewRemoteCallLogCallHistoryItemBinding bind(View rootView) {
        return new ViewRemoteCallLogCallHistoryItemBinding(rootView);
    }
}
