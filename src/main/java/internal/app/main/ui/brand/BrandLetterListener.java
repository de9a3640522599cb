/*
 * Reads the activity's brands list and layoutManager fields directly at touch time, so both must
 * be assigned before side-bar touches arrive.
 */
package internal.app.main.ui.brand;

import com.talrator.qxnovel.ui.brandselect.BrandSelectActivity;
import com.talrator.qxnovel.widget.SideBar;

/** Scrolls the brand list to the first brand of the touched letter. */
public class BrandLetterListener implements SideBar.OnTouchingLetterChangedListener {
    private final BrandSelectActivity activity;

    public BrandLetterListener(BrandSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // No brands loaded yet: the touch is ignored.
        if (activity.brands == null) return;
        // Stops at the first index whose letter equals s, and offset 0 puts that row at the top. A
        // letter without brands leaves the scroll unchanged.
        for (int i = 0; i < activity.brands.size(); i++) {
            if (s.equals(activity.brands.get(i).getLetters())) {
                activity.layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
