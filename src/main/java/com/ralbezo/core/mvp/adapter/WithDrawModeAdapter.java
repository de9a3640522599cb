/*
 * Shows each withdraw amount as a cell followed by the unit string and highlights the single cell
 * at selectedPosition.
 */
package com.ralbezo.core.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.WithDrawListBean;

/**
 * 提现金额格子，选中的高亮
 */
public class WithDrawModeAdapter extends DataAdapter<WithDrawListBean> {
    /**
     * -1 matches no position, so no cell is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public WithDrawModeAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index. The caller must refresh the list for the highlight to move.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, because the view is cast directly.
        TextView cell = (TextView) (convertView == null ? inflater.inflate(R.layout.item_withdraw_mode, parent, false) : convertView);
        boolean selected = position == selectedPosition;
        // The amount followed by the unit, for example 10 and the unit string.
        cell.setText(getItem(position).getMoney() + context.getString(R.string.text_unit_yuan));
        cell.setTextColor(context.getResources().getColor(selected ? R.color.ui_accent : R.color.ui_text));
        cell.setBackgroundResource(selected ? R.drawable.ui_cell_selected : R.drawable.ui_cell_normal);
        return cell;
    }
}
