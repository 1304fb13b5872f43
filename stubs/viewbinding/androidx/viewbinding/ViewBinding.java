// Stand-in for androidx.viewbinding.ViewBinding (the view binding runtime, not served here): only
// what the app's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
