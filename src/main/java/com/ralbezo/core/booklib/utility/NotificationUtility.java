/*
 * Wraps the system NotificationManager to post an ongoing notification with custom RemoteViews.
 * init must run first: it records the channel and group ids, and on Android 8.0 and up it creates
 * the group and then a channel built from a ChannelBuilder. notifyRemoteViews then rebuilds the
 * shared builder from those ids, sets the views and posts under the given id. That id is
 * remembered so cancelCurrentNotification can remove the notification.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ralbezo.core.booklib.bean.ChannelBuilder;

public class NotificationUtility {
    private Context context;
    /**
     * Template for the channel. When none is given, createChannel builds a default one on first
     * use and keeps it for later calls.
     */
    private ChannelBuilder channelBuilder;
    private NotificationManager notificationManager;
    private String  channelGroupId;
    private NotificationCompat.Builder builder;
    /**
     * Id of the last posted notification; it stays 0 until notifyNotification runs.
     */
    private int currentNotiId;
    private NotificationChannel notificationChannel;
    private Notification current;
    private String currentChannel;

    public NotificationUtility(Context context) {
        this(context, null);
    }

    public NotificationUtility(Context context, ChannelBuilder channelBuilder) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.channelBuilder = channelBuilder;
    }

    /**
     * Rebuilds the shared builder from scratch on each call, so no setting carries over from an
     * earlier notification.
     */
    private void builderNotification(PendingIntent contentPendingIntent, @DrawableRes int largeIcon, @DrawableRes int smallIcon,
                                     String title, String text, int importance, boolean sound, boolean vibrate,
                                     boolean light) {
        builder = new NotificationCompat.Builder(context,currentChannel);

        builder.setTicker("");//第一次提示消息的时候显示在通知栏上
        builder.setSubText("");
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Pass -1 for the large icon to leave it unset, or for the small icon to use the app's icon:
        // a notification without a small icon is refused.
        if (smallIcon != -1) {
            builder.setSmallIcon(smallIcon);//设置状态栏里面的图标
        } else {
            builder.setSmallIcon(context.getApplicationInfo().icon);
        }

        builder.setGroup(channelGroupId);
        builder.setChannelId(currentChannel);

        if (largeIcon != -1) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));//下拉下拉列表里面的图标
        }

        builder.setContentIntent(contentPendingIntent);
        // Because it is ongoing and not auto-cancelled, the notification stays until one of the
        // cancel methods removes it.
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        // The importance argument is used as the pre-8.0 priority. On 8.0 and up, the channel's
        // importance and alert settings govern instead.
        builder.setPriority(importance);
        // The flags combine bitwise: sound and light alone give DEFAULT_SOUND | DEFAULT_LIGHTS,
        // and all three false give 0, meaning no default alerts.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (light) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(String channelGroupId, String channelId, String channelName) {
        if(channelBuilder == null) {
            channelBuilder = new ChannelBuilder(channelGroupId,channelId,channelName,NotificationManager.IMPORTANCE_DEFAULT)
                    .setByPassDnd(false).setChannelGroupId(channelGroupId).setShowBadge(false)
                    .setSoundUri(null).setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setLightColor(Color.GREEN).setVibrate(null);
        }
        // These ids overwrite whatever the template held, so a builder passed to the constructor
        // is reused with the new ids.
        channelBuilder.setChannelGroupId(channelGroupId).setChannelId(channelId);
        notificationChannel = channelBuilder.build();
        // Creating a channel whose id already exists leaves any settings the user changed
        // untouched.
        notificationManager.createNotificationChannel(notificationChannel);
    }



    /**
     * builderNotification must have run first, or builder is null. Posting again with the same id
     * replaces the notification already shown.
     */
    private void notifyNotification(int notifyId) {
        currentNotiId = notifyId;
        //准备数据。
        current = builder.build();
        //调用系统服务，开始通知。
        notificationManager.notify(currentNotiId, current);
    }

    public void cancelAll(){
        notificationManager.cancelAll();
    }

    public void cancelCurrentNotification(){
        // Before anything has been posted, this cancels id 0.
        notificationManager.cancel(currentNotiId);
    }
    public void cancelNoti(int notiId){
        notificationManager.cancel(notiId);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannelGroup(String group_id, String group_name) {
        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(group_id, group_name);
        // The id is stored so builderNotification can group notifications under it.
        channelGroupId = group_id;
        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
    }
    public void init(String channelId, String  channelName, String  channelGroupId, String  channelGroupName){
        currentChannel = channelId;
        this.channelGroupId = channelGroupId;
        // Below 8.0 only the ids are kept, since channel objects do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelGroup(channelGroupId, channelGroupName);
            createChannel(channelGroupId, channelId, channelName);
        }
    }

    public void notifyRemoteViews(RemoteViews rv, int notifyId, PendingIntent contentPendingIntent, @DrawableRes int largeIcon, @DrawableRes int smallIcon,
                                  String title, String text, int importance, boolean sound, boolean vibrate,
                                  boolean light) {
        builderNotification(contentPendingIntent, largeIcon, smallIcon, title, text, importance,
                sound, vibrate, light);
        builder.setContent(rv);
        notifyNotification(notifyId);
    }
}
