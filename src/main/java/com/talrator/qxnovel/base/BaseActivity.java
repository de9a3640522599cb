/*
 * Base for activities that use view binding. onCreate inflates the subclass binding, sets its root
 * as the content, and then calls initData before initListener. The Toolbar up arrow closes the
 * activity.
 */
package com.talrator.qxnovel.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Typed only as ViewBinding, so subclasses cast it to reach their own views.
     */
    public ViewBinding binding;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflateBinding runs before the context field is set, so it must not read that field.
        binding = inflateBinding();
        setContentView(binding.getRoot());
        context = this;
        // Both hooks run after the content view is set, and initData always runs before
        // initListener.
        initData();
        initListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the Toolbar's up arrow
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true marks the up press as handled, so the superclass does not see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract void initData();

    public abstract ViewBinding inflateBinding();

    public abstract void initListener();
}
