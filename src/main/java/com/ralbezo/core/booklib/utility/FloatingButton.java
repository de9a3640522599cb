/*
 * Shows a draggable floating ad icon as an application window over an Activity, using an entry
 * picked at random from the RightFloatDataBean list kept in BaseApplication. createFloatView must
 * run first: it builds the window, wires the touch, tap and close handlers and adds it, while the
 * hide, show and update methods only change that window's visibility or image. A tap reports the
 * click, removes the shown entry from the shared list and hides the icon; a successful report then
 * picks a new entry and shows the icon again. When three or fewer entries remain, one request per
 * instance fetches more and appends them to the shared list.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.R;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.base.BaseApplication;
import com.ralbezo.core.booklib.bean.RightFloatDataBean;

import java.util.List;

import org.json.JSONObject;

public class FloatingButton {
    private Context context;               // 上下文信息
    private View.OnClickListener listener; // 点击事件

    // 定义浮动窗口布局
    private View view;
    private WindowManager manager;
    private ImageView drag_iv;
    private ImageView drag_close;
    private RelativeLayout drag_rl;
    /**
     * The list object from BaseApplication; removals and refills made here are written back with
     * setRightFloatDataList.
     */
    private List<RightFloatDataBean> list = null;
    /**
     * Entry currently shown; stays null when the list was empty at construction.
     */
    private RightFloatDataBean info = null;
    private ActionHandler actionHandler = null;
    private BaseApplication application = null;
    /**
     * Starts true and is cleared when the first refill request is sent, so an instance asks for
     * more entries at most once.
     */
    Boolean isload=true;

    // 构造函数
    public FloatingButton(Context context,ActionHandler actionHandler) {
        this.context = context;
        this.actionHandler = actionHandler;
        application = (BaseApplication)context.getApplicationContext();
        list = application.getRightFloatDataList();
        if(list != null && list.size() != 0) {
            // Math.random() is in [0,1), so the index runs from 0 to size-1; with 5 entries it is
            // 0 to 4.
            info=list.get((int) (Math.random() * list.size()));
        }
    }

    /**
     * Sends the shown entry's recom object to the ActionHandler if it has one, then reports its
     * adno to the server when adno is set. Returns at once when no entry was picked.
     */
    private void ReportAdClick()
    {
        if(info==null)
            return;
        if (this.info.getAdrecom() != null)
            this.actionHandler.handleRecom(this.info.getAdrecom());

        if (StringUtility.isNotNull(this.info.getAdno())) {
            String postdata="adno="+this.info.getAdno();
            final String params = SignUtility.GetRequestParams(this.context, true,"reportadclick",postdata);
            final String requesturl=LeDuUtility.getcommonRequestUrl(this.context,"ad",true, params);
            // The GET runs off the main thread and onPostExecute is posted back to it, so it runs
            // after the tap handler has already hidden the icon.
            new AsyncTask<Object, Object, String>() {
                @Override
                protected String doInBackground(Object... params) {
                    return NetUtility.request_get(requesturl);
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String code = jsonObj.getString("code");
                            String message = jsonObj.getString("message");
                            // 请求成功 jsonObj为更新成功的数据
                            if (code.equalsIgnoreCase("0")) {
                                // Only code "0" counts as success; updateFloatView then picks a
                                // new entry and makes the icon visible again. Any other code, a
                                // missing key or unparsable JSON leaves the icon hidden.
                                updateFloatView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }.execute();
        }
    }

    /**
     * Drops the shown entry from the shared list and, once few remain, asks the server for more.
     * Runs synchronously before the click report's result arrives.
     */
    private void updaterightfloatdata()
    {
        if(list==null || list.size()==0)
            return;

        // Removes only the first element equal to the shown entry, so a later random pick cannot
        // land on it unless it was listed twice.
        list.remove(this.info);
        application.setRightFloatDataList(list);

        // With 4 entries, one tap leaves 3 and triggers the refill; with 10 entries no request is
        // made.
        if(list.size()<=3) {
            if(isload==false)
                return;
            isload=false;
            final String params = SignUtility.GetRequestParams(this.context, true,"getappupdateinfo",null);
            final String requesturl=LeDuUtility.getcommonRequestUrl(this.context,"ad",true, params);
            new AsyncTask<Object, Object, String>() {
                @Override
                protected String doInBackground(Object... params) {
                    return NetUtility.request_get(requesturl);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String code = jsonObj.getString("code");
                            String data = jsonObj.getString("data");
                            // 请求成功 jsonObj为更新成功的数据
                            if (code.equalsIgnoreCase("0")) {
                                // The data string is parsed as a JSON array of RightFloatDataBean
                                // and appended, so old and new entries coexist.
                                List<RightFloatDataBean> datalist = JSON.parseArray(data, RightFloatDataBean.class);
                                if(datalist!=null && datalist.size()>0) {
                                    list.addAll(datalist);
                                    application.setRightFloatDataList(list);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }.execute();
        }
    }


    // 浮动图标的创建
    public void createFloatView() {
        if(list==null || list.size()==0)
        {
            return;
        }
        // Padding scales with the screen: a 1280 px high screen gives 240 px, a 1920 px one gives
        // 360. The context must be an Activity or these casts throw.
        int top_padding = DisplayUtility.getScreenHeight((Activity) context) * 240 / 1280;
        int right_padding = (DisplayUtility.getScreenWidth((Activity) context)) * 2/720;
        // 获取系统唯一的窗口管理器
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 开始解析浮动图标的布局
        view = LayoutInflater.from(context).inflate(R.layout.draglayout, null);
        // 设置浮动布局上的图标控件
        drag_iv = view.findViewById(R.id.drag_iv);
        // 设置关闭按钮
        drag_close = view.findViewById(R.id.drag_close);
        // 获取浮动图标的外层布局
        drag_rl = view.findViewById(R.id.drag_rl);
        // 获取浮动图标的控件大小
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs yields the layout's natural size, which becomes the
        // window size.
        drag_rl.measure(w, h);                                                // 测量控件大小
        int width = drag_rl.getMeasuredWidth();                                 // 获取控件的宽
        int height = drag_rl.getMeasuredHeight();                               // 获取控件的高
        // 设置浮动窗口的参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 定义浮窗类型
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // 定义可以任意触碰
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 定义浮窗的显示格式
        params.format = PixelFormat.TRANSLUCENT;
        // 定义浮窗控件的大小
        params.width = width;
        params.height = height;
        // 定义浮窗的排列样式
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 获取当前设备的大小，将浮窗放在右下角
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;
        // With gravity LEFT|TOP, x and y count from the top-left corner. Example: 720×1280 screen,
        // 100×100 icon: right_padding 2, top_padding 240, so x = 618 and y = 940.
        params.x = deviceWidth - width - right_padding;
        params.y =  deviceHeight - height - top_padding;

        // Loads the image of the entry picked in the constructor.
        GlideUtils.load(info.getAdimage(),drag_iv);

        // 浮动图标的监听
        view.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY;                                         // 记录按下时的坐标
            float nowX, nowY;                                           // 记录移动后的坐标
            // 0 means no drag is in progress; while it is 0, every event re-records the window
            // position as the gesture's start.
            int tag = 0;                                                // 判断是否是拖动
            int oldOffsetX, oldOffsetY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取相对控件的坐标
                int action = event.getAction();
                nowX = event.getX();
                nowY = event.getY();
                // The first MOVE sets tag to 1, which freezes oldOffsetX/Y at the position from
                // before the drag.
                if (tag == 0) {
                    oldOffsetX = params.x; // 偏移量
                    oldOffsetY = params.y; // 偏移量

                }
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 设置手指按在控件上的初始坐标
                        lastX = nowX;
                        lastY = nowY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取手指按在控件移动后相对应的X、Y坐标
                        params.x += (int) (nowX - lastX) / 3; // 减小偏移量,防止过度抖动
                        params.y += (int) (nowY - lastY) / 3; // 减小偏移量,防止过度抖动
                        tag = 1;
                        // 更新坐标
                        manager.updateViewLayout(view, params);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Compares the window position now with the one at the gesture's start:
                        // within 20 px on both axes the release counts as a tap, otherwise as the
                        // end of a drag.
                        int newOffsetX = params.x;
                        int newOffsetY = params.y;
                        // 若手指移动偏移量<=20 则视为点击事件
                        if(Math.abs(oldOffsetX - newOffsetX)<=20 && Math.abs(oldOffsetY - newOffsetY)<=20) {
                            if (listener != null) {
                                listener.onClick(view); // 执行点击事件
                            }
                        } else { // 否则视为拖动事件
                            tag = 0;
                        }
                        break;
                }
                // Every event is consumed, so taps reach the code only through listener.
                return true;

            }
        });

        // Report first, then trim the list, then hide; the report's result arrives later and may
        // show the icon again.
        onFloatViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportAdClick();
                updaterightfloatdata();
                hideFloatView();
            }
        });

        // Close only hides the icon and stores the current time in the application; the entry
        // stays in the list.
        drag_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                hideFloatView();
                application.setLastCollectTime(System.currentTimeMillis());
            }
        });
        // Added last, once the params and all handlers are set.
        manager.addView(view, params);                  // 显示浮动窗口
    }

    // 隐藏浮动图标
    public void hideFloatView() {
        // Hides with GONE instead of removing, so show and update can bring the same window back.
        if(manager != null) {
            if(view != null) {
                if(view.isShown()) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    // 实现对浮动图标的点击事件监听
    public void onFloatViewClick(View.OnClickListener listener) {
        // The listener is only read by the touch handler on release; passing null disables taps.
        this.listener = listener;
    }

    // 移除浮动加载图标
    public void removeFloatView() {
        // Clears both references after removal, so later hide, show and update calls do nothing
        // until createFloatView runs again.
        if(manager != null) {
            if(view != null) {
                manager.removeViewImmediate(view);
                view = null;
                manager = null;
            }
        }
    }

    /**
     * Does nothing when the list is empty or the window was never created.
     */
    public void showFloatView() {
        if(list==null || list.size()==0)
        {
            return;
        }

        if(manager != null && view != null && !view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    // 更新浮动加载图标
    public void updateFloatView() {
        // Rereads the list from the application, so entries added by a refill can be picked. If
        // createFloatView never ran, drag_iv is null and GlideUtils.load returns without loading.
        this.list = application.getRightFloatDataList();
        if(list==null || list.size()==0)
            return;
        info=list.get((int) (Math.random() * list.size()));
        GlideUtils.load(info.getAdimage(),drag_iv);
        if(manager != null && view != null && !view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
