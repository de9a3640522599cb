package testsupport;

import android.content.Context;

import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.UserLoginBean;
import com.ralbezo.core.booklib.utility.DeviceUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.mvp.contract.LoginView;
import com.ralbezo.core.mvp.presenter.FuliPresenter;
import com.ralbezo.core.mvp.presenter.LoginPresenter;

import stubserver.content.ContentServer;

/** Signs the device in on the content stand-in the way the start flow does, and keeps the user. */
public final class Session {
    private Session() {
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
