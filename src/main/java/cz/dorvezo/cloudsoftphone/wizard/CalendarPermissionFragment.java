/*
 * Sets up the permission step for the calendar permission. The permission and its display text go
 * to the parent constructor, and a title, description and image are stored in the fragment
 * arguments. The step is shown only when the conferencing check in ConferencingUtil passes and the
 * parent's own check passes too.
 */
package cz.dorvezo.cloudsoftphone.wizard;

import android.os.Bundle;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.cloudsoftphone.conferencing.ConferencingUtil;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.util.Permissions;
import cz.dorvezo.wizard.fragment.PermissionFragment;

public class CalendarPermissionFragment extends PermissionFragment {

    public CalendarPermissionFragment() {
        super(Permissions.CALENDAR, AndroidUtil.getResources().getString(R.string.form_permissions_calendar));

        // Title and image are stored as resource ids under "title" and "image", while "text" holds
        // an already resolved string.
        Bundle bundle = new Bundle();
        bundle.putInt("title", R.string.wizard_calendar_title);
        bundle.putString("text", AndroidUtil.getResources().getString(R.string.form_permissions_calendar_description));
        bundle.putInt("image", R.drawable.form_permissions_calendar);
        setArguments(bundle);
    }

    @Override
    public boolean shouldBeShown() {
        // The conferencing check runs first, so the parent's check is skipped whenever it fails.
        return ConferencingUtil.isChimeConferencingEnabled(AndroidUtil.getContext()) && super.shouldBeShown();
    }

    @Override
    public String getHiveID() {
        return "calendar_permission";
    }
}
