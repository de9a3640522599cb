/*
 * Draws each watch-video cell with its gold reward and a state label. Items whose selected flag is
 * set are drawn as watched, with light text and the done background.
 */
package com.ralbezo.core.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.VideoListInfo;

/**
 * 看视频赚金币格子，已观看的置灰
 */
public class VideoListAdapter extends DataAdapter<VideoListInfo> {
    public VideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fuli_video, parent, false);
        }
        VideoListInfo info = getItem(position);
        // The item's selected flag is read as "watched".
        boolean watched = info.isSelected();
        ((TextView) convertView.findViewById(R.id.item_video_gold)).setText("+" + info.getGold());
        TextView state = convertView.findViewById(R.id.item_video_state);
        state.setText(watched ? "已观看" : "看视频");
        // The color and background are set in both cases, so a recycled cell cannot keep the
        // watched look of another item.
        state.setTextColor(context.getResources().getColor(watched ? R.color.ui_text_light : R.color.ui_accent));
        convertView.setBackgroundResource(watched ? R.drawable.ui_cell_done : R.drawable.ui_cell_normal);
        return convertView;
    }
}
