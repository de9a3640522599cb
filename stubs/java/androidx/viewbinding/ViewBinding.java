// Stand-in for androidx.viewbinding:viewbinding's ViewBinding (no registry serves it).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
