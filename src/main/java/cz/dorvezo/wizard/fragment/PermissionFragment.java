/*
 * Base for wizard steps that ask for a fixed set of runtime permissions. A subclass supplies the
 * permission array, the name shown on the button and a hive id. The wizard can call shouldBeShown
 * to skip the step when every permission is already granted. onViewCreated fills the shared layout
 * from the arguments, and the button launches one request for the whole array. The answer itself
 * is never inspected, so a denial ends the step just as a grant does.
 */
package cz.dorvezo.wizard.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.gui.softphone.R;

/**
 * A wizard step asking for permissions. The arguments give the title (string id), the text (String)
 * and the image (drawable id); once the user has answered, the step posts the fragment result
 * {@link #REQUEST_KEY_DONE} so that the wizard goes on.
 */
public abstract class PermissionFragment extends Fragment {
    public static final String REQUEST_KEY_DONE = "permission_step_done";

    private final String[] mPermissions;
    private final String mPermissionName;
    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * is created. The permission map in result is unused.
     */
    private final ActivityResultLauncher<String[]> mPermissionRequest = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> getParentFragmentManager().setFragmentResult(REQUEST_KEY_DONE, Bundle.EMPTY));

    protected PermissionFragment(String[] permissions, String permissionName) {
        super(R.layout.fragment_permission);
        mPermissions = permissions;
        mPermissionName = permissionName;
    }

    /**
     * Returns true at the first permission not granted. An empty array, or one fully granted,
     * returns false.
     */
    public boolean shouldBeShown() {
        for (String permission : mPermissions) {
            // Checked against the application context from AndroidUtil, so this works before the
            // fragment is attached.
            if (ContextCompat.checkSelfPermission(AndroidUtil.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public abstract String getHiveID();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireArguments throws when the fragment has no arguments. title and image are used as
        // resource ids, so both keys must hold valid ids.
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.permission_title)).setText(arguments.getInt("title"));
        ((TextView) view.findViewById(R.id.permission_text)).setText(arguments.getString("text"));
        ((ImageView) view.findViewById(R.id.permission_image)).setImageResource(arguments.getInt("image"));
        Button button = view.findViewById(R.id.permission_button);
        // The permission name fills the format argument of wizard_permission_button; the wizard
        // test expects the result "Allow access to Calendar".
        button.setText(getString(R.string.wizard_permission_button, mPermissionName));
        // All permissions go out in one request, and the single callback above fires once for the
        // whole set.
        button.setOnClickListener(v -> mPermissionRequest.launch(mPermissions));
    }
}
