/*
 * Binds each TaskItem to a task row: a title with optional progress text, a subtitle, an icon
 * chosen by task type, and an action button styled by task state. The host sets one
 * OnItemDoClickListener, and button clicks go to it. The callback is picked from the item's state
 * at click time. Progress counts shown in titles are capped at the item's total.
 */
package com.pelvivel.step.ui.main.fragment

import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import app.config.ResourceResolver
import app.config.StepPrefs
import app.config.StringDecoder
import app.config.TaskItem
import com.pelvivel.step.R
import com.pelvivel.step.common.core.base.BaseAdapter
import com.pelvivel.step.databinding.ItemTaskBinding
import kotlin.math.min

class TaskAdapter :
    BaseAdapter<ItemTaskBinding, TaskItem>(ItemTaskBinding::inflate) {

    /**
     * Callbacks for the state button; each receives the item's type string.
     */
    interface OnItemDoClickListener {
        fun onDoTaskClick(itemType: String)
        fun onGetRewardClick(itemType: String)
        fun onFinishedClick(itemType: String)
    }

    /**
     * Null until set; until then, clicks do nothing.
     */
    private var onItemDoClick: OnItemDoClickListener? = null

    fun setOnItemDoClickListener(listener: OnItemDoClickListener) {
        this.onItemDoClick = listener
    }

    override fun convert(binding: ItemTaskBinding, item: TaskItem, position: Int) {
        // The value stored as lastUpdateTime is used as today's step count, narrowed to Int, then
        // capped at the task total for display; taskProgress caps the item's own progress the same
        // way. For example, 12,000 steps against a total of 10,000 shows 10,000.
        val todaySteps = StepPrefs.getInstance().lastUpdateTime.toInt()
        var stepProgress = min(todaySteps, item.total)
        val taskProgress = min(item.progress, item.total)
        // Types outside these five keys show the item's own capped progress. The four keys tested
        // next show the capped step count. A type from the five that matches none of those four
        // shows the bare title.
        if (!TextUtils.equals(
                item.type, StringDecoder.decode("")
            ) && !TextUtils.equals(
                item.type,
                StringDecoder.decode("")
            ) && !TextUtils.equals(
                item.type,
                StringDecoder.decode("")
            ) && !TextUtils.equals(
                item.type, StringDecoder.decode("")
            ) && !TextUtils.equals(
                item.type,
                StringDecoder.decode("")
            )
        ) {
            binding.tvTitle.setText(item.title + " " + String.format(
                ResourceResolver.getString(R.string.task_progress), taskProgress, item.total
            ))
        } else if (TextUtils.equals(item.type, StringDecoder.decode(""))) {
            binding.tvTitle.setText(item.title + " " + String.format(
                ResourceResolver.getString(R.string.task_progress),
                min(stepProgress, item.total),
                item.total
            ))
        } else if (TextUtils.equals(item.type, StringDecoder.decode(""))) {
            binding.tvTitle.setText(item.title + " " + String.format(
                ResourceResolver.getString(R.string.task_progress),
                min(stepProgress, item.total),
                item.total
            ))
        } else if (TextUtils.equals(item.type, StringDecoder.decode(""))) {
            binding.tvTitle.setText(item.title + " " + String.format(
                ResourceResolver.getString(R.string.task_progress),
                min(stepProgress, item.total),
                item.total
            ))
        } else if (TextUtils.equals(
                item.type, StringDecoder.decode("")
            )
        ) {
            binding.tvTitle.setText(item.title + " " + String.format(
                ResourceResolver.getString(R.string.task_progress),
                min(stepProgress, item.total),
                item.total
            ))
        } else {
            binding.tvTitle.text = item.title
        }
        // For this type the subtitle is a format string filled with the remaining count, total
        // minus progress; for example, total 5 and progress 2 gives 3.
        if (TextUtils.equals(item.type, StringDecoder.decode(""))) {
            binding.tvSubtitle
                .setText(String.format(item.subtitle, item.total - item.progress))
        } else {
            binding.tvSubtitle.setText(item.subtitle)
        }
        // Branches are tried top to bottom, so the first matching key decides the icon; several
        // types share ic_task4, and unmatched types fall back to ic_task1.
        when (item.type) {
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task1)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task2)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task4)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task5)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task4)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task6)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task4)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task7)
            StringDecoder.decode("") -> binding.ivRedPackets.setImageResource(R.drawable.ic_task4)
            else -> binding.ivRedPackets.setImageResource(R.drawable.ic_task1)
        }
        // States 0, 1 and 2 each set text, alpha, background and text color, with state 2 dimmed
        // to 30% alpha; any other value leaves the button's styling unchanged here.
        when (item.state) {
            0 -> {
                binding.tvTaskState.setAlpha(1f)
                binding.tvTaskState.text = ResourceResolver.getString(R.string.goto_do_task)
                binding.tvTaskState.background = ResourceResolver.getDrawable(R.drawable.bg_task_todo)
                binding.tvTaskState.setTextColor(ResourceResolver.getColor(R.color.color_F83B28))
            }
            1 -> {
                binding.tvTaskState.text = ResourceResolver.getString(R.string.goto_get_rewart)
                binding.tvTaskState.setAlpha(1f)
                binding.tvTaskState.background = ResourceResolver.getDrawable(R.drawable.bg_task_toget)
                binding.tvTaskState.setTextColor(ResourceResolver.getColor(R.color.white))
            }
            2 -> {
                binding.tvTaskState.text = ResourceResolver.getString(R.string.finished)
                binding.tvTaskState.setAlpha(0.3f)
                binding.tvTaskState.background = ResourceResolver.getDrawable(R.drawable.bg_task_toget)
                binding.tvTaskState.setTextColor(ResourceResolver.getColor(R.color.white))
            }
        }
        // The lambda reads item.state when clicked, and state 0, 1 or 2 picks the do-task,
        // get-reward or finished callback; any other state sends nothing, and each bind replaces
        // the previous listener.
        binding.tvTaskState.setOnClickListener(OnClickListener { view: View? ->
            when (item.state) {
                0 -> onItemDoClick?.onDoTaskClick(item.type)
                1 -> {
                    onItemDoClick?.onGetRewardClick(item.type)
                }
                2 -> {
                    onItemDoClick?.onFinishedClick(item.type)
                }
            }
        })
    }
}
