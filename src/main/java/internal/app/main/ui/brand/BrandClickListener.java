/*
 * Turns a tapped brand into a RemoteConfigActivity launch. The Intent carries the brand's bid plus
 * the title and rcType fixed at construction. One listener instance can therefore serve every row
 * of a list, and only the brand and the tapped view change per call.
 */
package internal.app.main.ui.brand;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrator.qxnovel.bean.Brand;
import com.talrator.qxnovel.ui.remoteconfig.RemoteConfigActivity;

/** Opens the pairing screen for the tapped brand; the Context comes from the clicked view. */
public class BrandClickListener {
    private final String title;
    private final int rcType;

    public BrandClickListener(Object owner, String title, int rcType) {
        this.title = title;
        this.rcType = rcType;
    }

    public void onItemClick(View view, Brand brand) {
        Context context = view.getContext();
        Intent intent = new Intent(context, RemoteConfigActivity.class);
        intent.putExtra("bid", brand.getBid());
        intent.putExtra("rc_type", rcType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
