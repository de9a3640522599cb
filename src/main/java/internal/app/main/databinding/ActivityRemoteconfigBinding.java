/*
 * Holds the root LinearLayout and the FrameLayout of the remote-config screen. getRoot returns the
 * LinearLayout for use with setContentView.
 */
package internal.app.main.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityRemoteconfigBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout frameLayout;

    /**
     * Stores the views as given. No inflation or lookup happens here.
     */
    public ActivityRemoteconfigBinding(LinearLayout rootView, FrameLayout frameLayout) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
