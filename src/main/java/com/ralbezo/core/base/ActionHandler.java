/*
 * Screens use this context-bound helper to carry out user actions. handleRecom dispatches on the
 * recommendation's operation, openUrl and openPage start an ACTION_VIEW intent, and
 * showRewardVideo drives the openadsdk reward video through load, show and reward callbacks before
 * sending messages to the handler. showRewardVideo and showExitAd need an Activity as the context,
 * and isActionAllowed needs the application to be a BaseApplication. Between calls only the
 * context and the handler are kept.
 */
package com.ralbezo.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.WithDrawActivity;
import com.ralbezo.core.booklib.ad.TTAdManagerHolder;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.utility.CustomToast;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;

import java.util.HashMap;

/**
 * Carries out server-sent recommendations (pasteboard, openweb) and opens the app's feature
 * pages; reports a watched reward video to its handler (10000028 with the gold, then 10000012).
 */
public class ActionHandler {
    private final Context context;
    private final Handler handler;

    public ActionHandler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void handleRecom(BookShelfTopRecom recom) {
        // Nothing happens for a null recommendation or operation, or for an unknown operation;
        // operations match without regard to case.
        if (recom == null || recom.getRecomOp() == null) {
            return;
        }
        if (recom.getRecomOp().equalsIgnoreCase("pasteboard")) {
            // opPara goes to LeDuUtility.GetPara with the "&" separator; the values under
            // pastecontent and pastetip, each "" when absent, fill the clipboard and the toast.
            HashMap<String, String> paras = LeDuUtility.GetPara(recom.getOpPara(), "&");
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", LeDuUtility.GetParaValue(paras, "pastecontent", "")));
            CustomToast.ShowToast(context, LeDuUtility.GetParaValue(paras, "pastetip", ""));
        } else if (recom.getRecomOp().equalsIgnoreCase("openweb")) {
            // For openweb the whole opPara is the URL.
            openUrl(recom.getOpPara());
        }
    }

    public void openUrl(String url) {
        if (StringUtility.isNullOrEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start work from a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A page of the content server for the signed-in user. */
    private void openPage(String page) {
        // page goes to SignUtility.GetRequestParams, and the result to
        // LeDuUtility.getcommonRequestUrl for the "h5" endpoint; the page then opens through
        // openUrl.
        openUrl(LeDuUtility.getcommonRequestUrl(context, "h5", false, SignUtility.GetRequestParams(context, false, page, null)));
    }

    public void openSignIn() {
        openPage("signin");
    }

    public void openInvite() {
        openPage("invite");
    }

    public void openTudi() {
        openPage("tudi");
    }

    public void openWithDrawRecord() {
        openPage("withdrawrecord");
    }

    public void openExchange() {
        // No NEW_TASK flag is added here, unlike openUrl, so this needs an Activity context.
        context.startActivity(new Intent(context, WithDrawActivity.class));
    }

    /**
     * A signed-in user may act; anyone else is sent to the login screen.
     */
    public boolean isActionAllowed() {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        // getCurrentUser in BaseApplication holds an empty UserInfo rather than null, so the check
        // falls on the user id alone.
        if (StringUtility.isNotNull(application.getCurrentUser(context).getUserId())) {
            return true;
        }
        // The login screen class comes from the product's Application; on false the caller should
        // drop its action.
        context.startActivity(new Intent(context, application.getLoginActivityClass(context)));
        return false;
    }

    public void showReportResult(ReportActionInfo info) {
        if (info != null && StringUtility.isNotNull(info.getGold())) {
            // For gold "50" the toast reads "+50 金币".
            CustomToast.ShowToast(context, "+" + info.getGold() + " 金币");
        }
    }

    /**
     * Plays a reward video; when it closes after the reward, tells the handler (with the gold when
     * one is given).
     */
    public void showRewardVideo(final String gold) {
        try {
            TTAdManagerHolder.init(context);
            TTAdNative adNative = TTAdManagerHolder.get().createAdNative(context);
            // The slot is built with no code id or size; a load error only shows the SDK's message
            // as a toast.
            adNative.loadRewardVideoAd(new AdSlot.Builder().build(), new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    CustomToast.ShowToast(context, message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        // One flag per ad: onRewardVerify sets it and onAdClose reads it, so
                        // closing before a verified reward sends nothing.
                        private boolean rewarded = false;

                        @Override
                        public void onRewardVerify(boolean verify, int amount, String name) {
                            // The last verification wins, so a later false clears an earlier true.
                            rewarded = verify;
                        }

                        @Override
                        public void onAdClose() {
                            if (!rewarded || handler == null) {
                                return;
                            }
                            if (gold != null) {
                                // gold must be an integer string: "20" sends message 10000028 with
                                // obj Integer 20, while a non-number throws NumberFormatException
                                // inside this callback, outside the try above.
                                handler.obtainMessage(10000028, Integer.parseInt(gold)).sendToTarget();
                            }
                            // Sent after the gold message on the same handler, so its queue
                            // delivers 10000028 before 10000012.
                            handler.sendEmptyMessage(10000012);
                        }
                    });
                    // The cast needs an Activity context; the ad is shown as soon as it has
                    // loaded.
                    ad.showRewardVideoAd((Activity) context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exit ad: exit sends android.intent.action.exitapp, cancel android.intent.action.unexitapp.
     */
    public void showExitAd(ExitAdInfo info) {
        final Dialog dialog = new Dialog(context);
        // The layout must contain exit_image, exit_confirm and exit_cancel, or the lookups below
        // return null.
        dialog.setContentView(R.layout.dialog_exit);
        ImageView image = dialog.findViewById(R.id.exit_image);
        image.setVisibility(View.VISIBLE);
        // info must not be null; GlideUtils loads its ad image into the view.
        GlideUtils.load(info.getAdimage(), image);
        dialog.findViewById(R.id.exit_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            context.sendBroadcast(new Intent("android.intent.action.exitapp"));
        });
        dialog.findViewById(R.id.exit_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            context.sendBroadcast(new Intent("android.intent.action.unexitapp"));
        });
        // Back presses and outside taps can't close the dialog, so one of the two buttons always
        // decides.
        dialog.setCancelable(false);
        dialog.show();
    }
}
