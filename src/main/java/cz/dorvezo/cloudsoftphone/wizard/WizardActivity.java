/*
 * Runs the wizard as a chain of permission fragments. showNextStep walks the step list from
 * mNextStep and shows the first step that asks to be shown. A fragment result under
 * REQUEST_KEY_DONE calls showNextStep again. When no step is left, the call history opens and the
 * wizard finishes.
 */
package cz.dorvezo.cloudsoftphone.wizard;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cz.dorvezo.softphone.history.calllog.view.RemoteCallLogActivity;
import cz.dorvezo.wizard.fragment.PermissionFragment;

import java.util.Collections;
import java.util.List;

/**
 * The launcher: shows in turn each wizard step that should be shown, then the call history.
 */
public class WizardActivity extends FragmentActivity {
    private static final String STATE_NEXT_STEP = "next_step";

    /**
     * Index of the next step to consider; it is saved in the instance state so a recreated
     * activity resumes where it was.
     */
    private int mNextStep;

    /**
     * A new list is built on each call, so step order must stay the same between calls for
     * mNextStep to keep pointing at the right step.
     */
    private static List<PermissionFragment> createSteps() {
        return Collections.singletonList(new CalendarPermissionFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().setFragmentResultListener(PermissionFragment.REQUEST_KEY_DONE, this,
                (requestKey, result) -> showNextStep());
        // On restore the fragment manager brings back the step that was shown, so only the index
        // is read and no step is added twice.
        if (savedInstanceState == null) {
            showNextStep();
        } else {
            mNextStep = savedInstanceState.getInt(STATE_NEXT_STEP);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_NEXT_STEP, mNextStep);
    }

    private void showNextStep() {
        List<PermissionFragment> steps = createSteps();
        while (mNextStep < steps.size()) {
            // The index moves on before the check, so no step is considered twice; with the single
            // step, mNextStep becomes 1 and the next call ends the loop.
            PermissionFragment step = steps.get(mNextStep++);
            if (step.shouldBeShown()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, step, step.getHiveID())
                        .commit();
                return;
            }
        }
        // Reached once every remaining step was skipped or done; finish removes the wizard so Back
        // does not return to it.
        startActivity(new Intent(this, RemoteCallLogActivity.class));
        finish();
    }
}
