/*
 * Callback for a tap on a list item: the adapter, the tapped view and the item position.
 */
package app.config;

import android.view.View;

import com.pelvivel.step.common.core.base.BaseAdapter;

/** 列表条目点击 */
public interface OnItemClickListener {
    void onItemClick(BaseAdapter<?, ?> adapter, View view, int position);
}
