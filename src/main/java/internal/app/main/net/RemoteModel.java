/*
 * Holds the configuration that ConfigObserver writes, along with the two callback types that the
 * observers report through.
 */
package internal.app.main.net;

import com.google.gson.JsonObject;
import com.talrator.qxnovel.bean.Brand;

import java.util.List;

public class RemoteModel {
    /** The configuration last loaded for (bid, rc_type). */
    public JsonObject config;

    public interface BrandsCallback {
        void onBrandsLoaded(List<Brand> list);
    }

    public interface ConfigCallback {
        void onConfigLoaded();
    }
}
