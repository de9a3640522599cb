package testsupport;

import android.content.Context;

import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserLoginBean;
import com.ralbezo.core.booklib.utility.DeviceUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.mvp.contract.LoginView;
import com.ralbezo.core.mvp.presenter.FuliPresenter;
import com.ralbezo.core.mvp.presenter.LoginPresenter;

import org.robolectric.util.ReflectionHelpers;

import stubserver.content.ContentServer;

/** Signs the device in on the content stand-in the way the start flow does, and keeps the user. */
public final class Session {
    private Session() {
    }

    /**
     * A clean start: the content stand-in with its data file's state, and the static fields
     * Robolectric keeps from test to test where a new process would start clean.
     */
    public static void newProcess() {
        ContentServer.start();
        ContentServer.reset();
        ReflectionHelpers.setStaticField(FastClickUtility.class, "lastClickTime", 0L);
    }

    public static ContentServer.User login(Context context) {
        final BaseApplication app = (BaseApplication) context.getApplicationContext();
        LoginPresenter presenter = new LoginPresenter();
        new FuliPresenter<LoginView>((BaseObjectBean<UserLoginBean> answer) -> app.saveUserInfo(answer.getData().getUserInfo())).addPresenter(presenter);
        String imei = DeviceUtility.getIMEI(app);
        presenter.load(app, true, SignUtility.GetRequestParams(app, true, "userautologin", "opensite=device&openid=" + imei + "&deviceid=" + imei));
        Waits.until(() -> app.getCurrentUser(app).getUserId() != null);
        return ContentServer.user(app.getCurrentUser(app).getUserId());
    }
}
