/*
 * A ViewPager that shows banner images and turns a page every 3 seconds through a Runnable posted
 * on a handler the caller supplies. The loop reposts itself while the view is attached, stops the
 * first time it runs while detached, and restarts on reattach. Tapping an image passes that
 * banner's action to the ActionHandler.
 */
package com.ralbezo.core.booklib.widget.imageflash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.booklib.bean.BannerDataBean;
import com.ralbezo.core.booklib.utility.GlideUtils;

import java.util.List;

/**
 * 轮播图：自动翻页，点击交给 ActionHandler 处理
 */
public class SlideShowView extends ViewPager {
    private Handler handler;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting is what ends the loop once the view leaves the window.
            if (!isAttachedToWindow()) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps around to the first page; for example, with 3 banners, page 2 goes to 0.
                // With one banner or none, the page stays put but the timer keeps running.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, 3000);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBanner(final Activity activity, final ActionHandler actionHandler, Handler handler, final List<BannerDataBean> list) {
        if (this.handler != null) {
            // Clears the loop on the previous handler so that a second initBanner does not leave
            // two timers turning pages.
            this.handler.removeCallbacks(next);
        }
        this.handler = handler;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final BannerDataBean slide = list.get(position);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.load(slide.getBannerimg(), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionHandler.handleRecom(slide.getBannerrecom());
                    }
                });
                container.addView(image);
                // The image itself serves as the page key, which isViewFromObject compares by
                // identity.
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        handler.postDelayed(next, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            // Removing first ensures only one tick is pending, even if one was already queued.
            handler.removeCallbacks(next);
            handler.postDelayed(next, 3000);
        }
    }
}
