// Stand-in for material's AppBarLayout (the material AAR is not built here): SmartRefreshLayout refers to it
// inside a try/catch, which ART tolerates missing but the JVM's verifier must load. The app uses no app bar.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
