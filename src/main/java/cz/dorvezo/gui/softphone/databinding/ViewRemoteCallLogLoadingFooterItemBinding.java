/*
 * Binds the loading footer of the call history list. The footer is a FrameLayout holding a
 * progress indicator and a retry layout with its button. Each view is looked up once and exposed
 * as a public field.
 */
package cz.dorvezo.gui.softphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import cz.dorvezo.gui.softphone.R;

/**
 * The binding of view_remote_call_log_loading_footer_item.xml, as the view binding generator writes it.
 */
public final class ViewRemoteCallLogLoadingFooterItemBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ProgressBar callLogLoadingIndicator;
    public final Button callLogRetryButton;
    public final LinearLayout callLogRetryLayout;

    private ViewRemoteCallLogLoadingFooterItemBinding(View rootView) {
        // The root must be a FrameLayout; any other view makes this cast throw ClassCastException.
        this.rootView = (FrameLayout) rootView;
        // A missing id leaves the field null rather than failing here.
        callLogLoadingIndicator = rootView.findViewById(R.id.call_log_loading_indicator);
        callLogRetryButton = rootView.findViewById(R.id.call_log_retry_button);
        callLogRetryLayout = rootView.findViewById(R.id.call_log_retry_layout);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewRemoteCallLogLoadingFooterItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned root is the footer itself and not the parent. It is then
        // added by hand when attachToParent asks for it.
        View root = inflater.inflate(R.layout.view_remote_call_log_loading_footer_item, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewRemoteCallLogLoadingFooterItemBinding bind(View rootView) {
        return new ViewRemoteCallLogLoadingFooterItemBinding(rootView);
    }
}
