/*
 * Long-press counterpart of the item click callback, with the same three arguments.
 */
package app.config;

import android.view.View;

import com.pelvivel.step.common.core.base.BaseAdapter;

/** 列表条目长按，返回是否已处理 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseAdapter<?, ?> adapter, View view, int position);
}
