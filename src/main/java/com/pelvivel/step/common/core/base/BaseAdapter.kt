/*
 * Generic RecyclerView adapter that inflates each row through a supplied ViewBinding factory and
 * leaves only data binding to subclasses via convert. It owns a single backing list. addData,
 * appendData, removeItem and clearData mutate that list and call notifyDataSetChanged, so every
 * row rebinds, while singleSelectItem refreshes only two positions. Click and long-click listeners
 * are attached to each row root during binding and report the adapter, the view and the bound
 * position.
 */
package com.pelvivel.step.common.core.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.config.OnItemClickListener
import app.config.OnItemLongClickListener

/**
 * 通用的Adapter基类
 *
 * 这里省掉了继承[RecyclerView. ViewHolder]去实现对各个布局的具柄绑定逻辑，
 * 在[BaseAdapter]中只需要实现列表条目的数据绑定逻辑。
 * 如果是多布局的情况，可以传入Object的item,在[BaseAdapter]中进行 instanceof进行判断
 */
abstract class BaseAdapter<VB : ViewBinding, T> constructor(
    private val binding: (LayoutInflater, ViewGroup, Boolean) -> VB
) : RecyclerView.Adapter<BaseAdapter.ViewHolder<VB>>() {

    /**
     * Backing list for every accessor; the data getter returns it directly, not a copy, so callers
     * see later changes.
     */
    private val mDataList: MutableList<T> by lazy { ArrayList<T>() }

    /**
     * Set in onAttachedToRecyclerView and read by onCreateViewHolder, so the adapter must be
     * attached before any holder is created.
     */
    lateinit var mContext: Context

    private var onItemClickListener: OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    abstract fun convert(
        mViewBinding: VB,
        item: T,
        position: Int
    )

    open fun convert(
        mViewBinding: VB,
        item: T,
        position: Int,
        payloads: List<Any>
    ) {

    }

    /**
     * 添加一个数据列表，一般为刷新列表时使用
     */
    fun addData(it: List<T>) {
        mDataList.clear()
        mDataList.addAll(it)
        notifyDataSetChanged()
    }

    /**
     * 追加一个数据列表，一般为加载更多时调用
     */
    fun appendData(it: List<T>) {
        mDataList.addAll(it)
        notifyDataSetChanged()
    }

    /**
     *清空数据
     */
    fun clearData() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     *获取数据
     */
    val data: List<T>
        get() = mDataList

    fun getItemData(pos: Int): T {
        return mDataList[pos]
    }

    /**
     * 设置条目点击事件
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 设置条目长按点击事件
     */
    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    /**
     * 删除条目
     */
    fun removeItem(pos: Int) {
        mDataList.removeAt(pos)
        notifyDataSetChanged()
    }

    /**
     * 单独刷新某两个item，节省性能
     */
    fun singleSelectItem(firstItem: Pair<Int, T>, secondItem: Pair<Int, T>) {
        // Each pair is (index, new item); removeAt followed by add at the same index replaces that
        // element in place. Both indices must be within the list, and if they are equal the second
        // item wins.
        mDataList.removeAt(firstItem.first)
        mDataList.add(firstItem.first, firstItem.second)
        notifyItemChanged(firstItem.first)

        mDataList.removeAt(secondItem.first)
        mDataList.add(secondItem.first, secondItem.second)
        notifyItemChanged(secondItem.first)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        return ViewHolder(binding.invoke(LayoutInflater.from(mContext), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        val mData = mDataList[position]
        // The position is captured when the row is bound; the full refreshes from the list
        // mutators rebind rows, which keeps it current.
        holder.viewBinding.root.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(this, it, position)
            }
        }
        holder.viewBinding.root.setOnLongClickListener {
            if (onItemLongClickListener != null) {
                // Without a long-click listener, false is returned so the event is not consumed.
                return@setOnLongClickListener onItemLongClickListener?.onItemLongClick(this, it, position) ?: false
            }
            return@setOnLongClickListener false
        }
        convert(holder.viewBinding, mData, position)
    }

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int, payloads: MutableList<Any>) {
        // Empty payloads fall back to the two-argument bind, which also resets the listeners. A
        // partial bind only calls the payload convert, whose default does nothing, and keeps the
        // existing listeners.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            convert(holder.viewBinding, mDataList[position], position, payloads)
        }
    }

    class ViewHolder<VB : ViewBinding> constructor(var viewBinding: VB) :
        RecyclerView.ViewHolder(viewBinding.root)

}
