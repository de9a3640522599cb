/*
 * Dialog using the RcLoadingDialog style whose rc_message text is refreshed from the message field
 * on every show().
 */
package internal.app.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talrator.qxnovel.R;

/** Spinner with a message; set message before show(). */
public class LoadingDialog extends Dialog {
    public String message;

    public LoadingDialog(Context context) {
        // The content view is set here, so findViewById in show() can find rc_message.
        super(context, R.style.RcLoadingDialog);
        setContentView(R.layout.rc_dialog_loading);
    }

    @Override
    public void show() {
        ((TextView) findViewById(R.id.rc_message)).setText(message);
        super.show();
    }
}
