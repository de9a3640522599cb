/*
 * Shows each task as a row with its title, its gold reward and a button with the task's own text.
 * A tap on the button passes the task's recommended action to the screen's ActionHandler.
 */
package com.ralbezo.core.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.booklib.bean.fuli.TaskListBean;

/**
 * 福利任务列表：按钮执行任务的推荐动作
 */
public class TaskListAdapter extends DataAdapter<TaskListBean> {
    private final ActionHandler actionHandler;

    public TaskListAdapter(Context context, ActionHandler actionHandler) {
        super(context);
        this.actionHandler = actionHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fuli_task, parent, false);
        }
        // Final so the click listener below captures this row's task.
        final TaskListBean task = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_task_title)).setText(task.getTitle());
        ((TextView) convertView.findViewById(R.id.item_task_gold)).setText("+" + task.getGold());
        TextView button = convertView.findViewById(R.id.item_task_button);
        button.setText(task.getBtntext());
        // A new listener replaces the old one on every bind, so a recycled button acts for the
        // task it now shows, not for the task it showed before.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing when the task has no recommended action or when the handler
                // does not allow actions at that moment.
                if (task.getBtnrecom() != null && actionHandler.isActionAllowed()) {
                    actionHandler.handleRecom(task.getBtnrecom());
                }
            }
        });
        return convertView;
    }
}
