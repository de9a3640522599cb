/*
 * Fills each icon-navigation cell with its item's picture, loaded through GlideUtils, and its
 * title, reusing recycled cells.
 */
package com.ralbezo.core.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.FuLiIndexBean;
import com.ralbezo.core.booklib.utility.GlideUtils;

/**
 * 图标导航：图片和标题
 */
public class PicNavAdapter extends DataAdapter<FuLiIndexBean.PicNav> {
    public PicNavAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated. Passing parent with false gives the new view layout
        // params but does not add it to parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fuli_picnav, parent, false);
        }
        FuLiIndexBean.PicNav nav = getItem(position);
        // The image and title are set on every call, so a reused cell never keeps the previous
        // item's content.
        GlideUtils.load(nav.getImage(), (ImageView) convertView.findViewById(R.id.item_picnav_image));
        ((TextView) convertView.findViewById(R.id.item_picnav_title)).setText(nav.getTitle());
        return convertView;
    }
}
