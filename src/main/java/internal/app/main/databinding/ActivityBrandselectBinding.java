/*
 * Holds the views of the brand selection screen: a root LinearLayout, a TextView, a RecyclerView
 * and the SideBar index. getRoot returns the LinearLayout, so an instance can serve as
 * BaseActivity's inflateBinding result.
 */
package internal.app.main.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrator.qxnovel.widget.SideBar;

public final class ActivityBrandselectBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView dialog;
    public final RecyclerView recycleView;
    public final SideBar sideBar;

    /**
     * Stores the views exactly as given. It neither inflates nor looks anything up, so the caller
     * must pass views from one inflated layout.
     */
    public ActivityBrandselectBinding(LinearLayout rootView, TextView dialog, RecyclerView recycleView, SideBar sideBar) {
        this.rootView = rootView;
        this.dialog = dialog;
        this.recycleView = recycleView;
        this.sideBar = sideBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
