package cz.dorvezo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cz.dorvezo.cloudsoftphone.wizard.WizardActivity;
import cz.dorvezo.engine.ShadowCallLogServiceNative;
import cz.dorvezo.engine.ShadowInstance;
import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogCallEntryNative;
import cz.dorvezo.softphone.history.calllog.service.jni.CallLogVoiceMailEntryNative;
import cz.dorvezo.softphone.history.calllog.view.RemoteCallLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a person would: fills the engine stand-in, opens the launcher, follows it to the
 * call history and prints each row that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ShadowInstance.ShadowRegistration.setDefaultAccountId("account-1");
        ShadowCallLogServiceNative.addCall(new CallLogCallEntryNative(1L, 1_700_000_000_000L,
                "sip:+420123456@pbx;user=phone", "Alice", "Incoming", "Answered", 65L));
        ShadowCallLogServiceNative.addCall(new CallLogCallEntryNative(2L, 1_700_000_100_000L,
                "sip:bob@pbx", null, "Incoming", "Missed", null));
        ShadowCallLogServiceNative.addCall(new CallLogCallEntryNative(3L, 1_700_000_200_000L,
                "sip:carol@pbx", "Carol", "Outgoing", "Rejected", null));
        ShadowCallLogServiceNative.addVoiceMail(new CallLogVoiceMailEntryNative(4L, 1_700_000_300_000L,
                "sip:dave@pbx", "Dave", "content://voicemail/4", 42L, false, null, false, "https://pbx/vm/4", false));

        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Launcher " + wizard.getClass().getSimpleName() + " went on to " + next.getComponent().getShortClassName());
        for (String filter : new String[]{"Calls", "MissedCalls", "VoiceMails"}) {
            next.putExtra(RemoteCallLogActivity.EXTRA_FILTER, filter);
            RemoteCallLogActivity history = Robolectric.buildActivity(RemoteCallLogActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = history.findViewById(R.id.call_log_list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            System.out.println("== " + filter);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(" row " + i + ": " + texts(list.getChildAt(i)));
            }
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
