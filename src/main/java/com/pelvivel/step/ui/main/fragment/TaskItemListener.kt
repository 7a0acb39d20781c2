/*
 * Handles the two buttons of each task row for TaskFragment, choosing the action by the task's
 * code. The do-task button opens a red packet dialog, starts one of two activities, or sends a
 * WeChat webpage share. For step tasks it instead asks TaskFragment to check the step permission.
 * The reward button opens a red packet dialog whose completion saves the task as collected (status
 * 2), in one branch only after enough completions. It then calls TaskFragment.updateTask to
 * recompute the streak and refresh the list. A task already done only triggers a toast.
 */
package com.pelvivel.step.ui.main.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.data.DB
import com.pelvivel.step.ui.activity.YGRedPkgRainActivity
import com.pelvivel.step.ui.activity.YGSharkActivity
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import app.config.AndroidUtils
import app.config.BitmapUtils
import app.config.CommonRedPkgListener
import app.config.Logger
import app.config.StepPrefs
import app.config.StringDecoder
import app.config.TaskUpdateEvent

/**
 * Holds the fragment so callbacks can reach its activity, context and update methods. Dialog and
 * activity branches check the activity first, because the fragment may be detached when a row is
 * clicked.
 */
class TaskItemListener(private val fragment: TaskFragment) : TaskAdapter.OnItemDoClickListener {
    /**
     * taskType is compared with the decoded task codes in order, and a code that matches no branch
     * does nothing.
     */
    override fun onDoTaskClick(taskType: String) {
        when (taskType) {
            StringDecoder.a("") -> {
                Logger.debug(StringDecoder.a(""))
                fragment.activity?.let {
                    val commonLoadingRedPacketDialog =
                        CommonRedPacketLoadingDialog.newInstance(
                            redPkgType = 1,
                            cashNumber = 0L,
                            pageType = taskType
                        )

                    // The listener overrides nothing, so completing this dialog changes no task
                    // here.
                    commonLoadingRedPacketDialog.setCommonRedPkgListener(object :
                        CommonRedPkgListener {})

                    commonLoadingRedPacketDialog.show(
                        it.supportFragmentManager,
                        ""
                    )
                }
            }
            StringDecoder.a("") -> {
                Logger.debug(StringDecoder.a(""))
                // startActivity on a fragment that is not attached throws IllegalStateException,
                // so a missing activity ends the click.
                if (fragment.activity == null) {
                    return
                }
                fragment.startActivity(Intent(fragment.context, YGSharkActivity::class.java))
            }
            StringDecoder.a("") -> {
                Logger.debug(StringDecoder.a(""))
                if (fragment.activity == null) {
                    return
                }
                fragment.startActivity(Intent(fragment.context, YGRedPkgRainActivity::class.java))
            }
            //分享到微信
            StringDecoder.a("") -> {
                // No result of the share is awaited here. The count is applied later, when
                // TaskFragment.updateWxShareWithNoCallBack runs on resume, view creation or a date
                // change.
                StepPrefs.getInstance().apply {
                    questCount += 1
                }
                Logger.debug(StringDecoder.a(""))
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = StringDecoder.a("")
                // The app icon is scaled to 150 by 150 pixels with filtering and turned into bytes
                // for the message thumbnail.
                val thumb = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(
                        StepApplication.getInstance().resources,
                        R.mipmap.ic_app_icon
                    ), 150, 150, true
                )
                val message = WXMediaMessage(webpageObject)
                message.title = StepApplication.getInstance().getString(R.string.app_name)
                message.description = StepApplication.getInstance().getString(R.string.app_name)
                message.thumbData = BitmapUtils.toByteArray(thumb, true)
                val req = SendMessageToWX.Req()
                // The current time in milliseconds gives the request its transaction id.
                req.transaction = System.currentTimeMillis().toString()
                req.message = message
                // WXSceneSession sends the page to a chat rather than to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession
                StepApplication.getInstance().wxApi.sendReq(req)
            }
            StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a("") -> {
                // Each of the four step task codes gets its own log name before the permission
                // check.
                val eventName = when (taskType) {
                    StringDecoder.a("") -> StringDecoder.a("")
                    StringDecoder.a("") -> StringDecoder.a("")
                    StringDecoder.a("") -> StringDecoder.a("")
                    StringDecoder.a("") -> StringDecoder.a("")
                    else -> null
                }
                if (eventName != null) {
                    Logger.debug(eventName)
                }
                // Starts the step permission request, or shows the not-finished toast when the
                // request does not apply.
                fragment.getPermission()
            }
        }
    }

    /**
     * Each reward dialog's completion saves the task and calls updateTask. That call may count
     * today toward the streak if this was the last task below status 2.
     */
    override fun onGetRewardClick(taskType: String) {
        when (taskType) {
            StringDecoder.a("") -> {
                Logger.debug(StringDecoder.a(""))
                fragment.activity?.let {
                    val commonLoadingRedPacketDialog =
                        CommonRedPacketLoadingDialog.newInstance(
                            redPkgType = 0,
                            pageType = taskType,
                            cashNumber = 0L
                        )

                    commonLoadingRedPacketDialog.setCommonRedPkgListener(object :
                        CommonRedPkgListener {
                        override fun onComplete() {
                            super.onComplete()
                            // Each reward counts once; the task is done when the target is reached
                            val task =
                                DB.getInstance().taskDao.findByCode(StringDecoder.a(""))
                            // E.g. with a target of 3, the first two completions only raise
                            // progress and the third sets status 2.
                            task.progress++
                            if (task.progress >= task.target)
                                task.status = 2
                            DB.getInstance().taskDao.update(task)
                            fragment.updateTask(TaskUpdateEvent())
                        }
                    })

                    commonLoadingRedPacketDialog.show(
                        it.supportFragmentManager, ""
                    )
                }
            }
            // Same flow as the other reward branches but with redPkgType 1; completion moves the
            // clicked task straight to status 2.
            StringDecoder.a("") -> {
                Logger.debug(StringDecoder.a(""))
                fragment.activity?.let {
                    val commonLoadingRedPacketDialog =
                        CommonRedPacketLoadingDialog.newInstance(
                            redPkgType = 1,
                            pageType = taskType,
                            cashNumber = 0L
                        )

                    commonLoadingRedPacketDialog.setCommonRedPkgListener(object :
                        CommonRedPkgListener {
                        override fun onComplete() {
                            super.onComplete()
                            val task =
                                DB.getInstance().taskDao.findByCode(taskType)
                            task.status = 2
                            DB.getInstance().taskDao.update(task)
                            fragment.updateTask(TaskUpdateEvent())
                        }
                    })

                    commonLoadingRedPacketDialog.show(
                        it.supportFragmentManager,
                        ""
                    )
                }
            }
            StringDecoder.a(""), StringDecoder.a("") -> {
                // One log call covers both codes, choosing its name by which of the two was
                // clicked.
                Logger.debug(
                    if (taskType == StringDecoder.a("")) StringDecoder.a("") else StringDecoder.a("")
                )
                fragment.activity?.let {
                    val commonLoadingRedPacketDialog =
                        CommonRedPacketLoadingDialog.newInstance(
                            redPkgType = 0,
                            pageType = taskType,
                            cashNumber = 0L
                        )

                    commonLoadingRedPacketDialog.setCommonRedPkgListener(object :
                        CommonRedPkgListener {
                        override fun onComplete() {
                            super.onComplete()
                            val task =
                                DB.getInstance().taskDao.findByCode(taskType)
                            task.status = 2
                            DB.getInstance().taskDao.update(task)
                            fragment.updateTask(TaskUpdateEvent())
                        }
                    })

                    commonLoadingRedPacketDialog.show(
                        it.supportFragmentManager,
                        ""
                    )
                }
            }
            StringDecoder.a("") -> {
                Logger.debug(StringDecoder.a(""))
                fragment.activity?.let {
                    val commonLoadingRedPacketDialog =
                        CommonRedPacketLoadingDialog.newInstance(
                            redPkgType = 0,
                            pageType = taskType,
                            cashNumber = 0L
                        )

                    commonLoadingRedPacketDialog.setCommonRedPkgListener(object :
                        CommonRedPkgListener {
                        override fun onComplete() {
                            super.onComplete()
                            val task =
                                DB.getInstance().taskDao.findByCode(taskType)
                            task.status = 2
                            DB.getInstance().taskDao.update(task)
                            fragment.updateTask(TaskUpdateEvent())
                        }
                    })

                    commonLoadingRedPacketDialog.show(
                        it.supportFragmentManager,
                        ""
                    )
                }
            }
            // The step tasks share one reward flow: each logs its own name, and completing the
            // dialog marks that task collected.
            StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a(""), StringDecoder.a("") -> {
                val eventName = when (taskType) {
                    StringDecoder.a("") -> StringDecoder.a("")
                    StringDecoder.a("") -> StringDecoder.a("")
                    StringDecoder.a("") -> StringDecoder.a("")
                    StringDecoder.a("") -> StringDecoder.a("")
                    else -> null
                }
                if (eventName != null) {
                    Logger.debug(eventName)
                }
                fragment.activity?.let {
                    val commonLoadingRedPacketDialog =
                        CommonRedPacketLoadingDialog.newInstance(
                            redPkgType = 0,
                            pageType = taskType,
                            cashNumber = 0L
                        )

                    commonLoadingRedPacketDialog.setCommonRedPkgListener(object :
                        CommonRedPkgListener {
                        override fun onComplete() {
                            super.onComplete()
                            val task =
                                DB.getInstance().taskDao.findByCode(taskType)
                            task.status = 2
                            DB.getInstance().taskDao.update(task)
                            fragment.updateTask(TaskUpdateEvent())
                        }
                    })

                    commonLoadingRedPacketDialog.show(
                        it.supportFragmentManager,
                        ""
                    )
                }
            }
        }
    }

    /**
     * Only shows the already-finished toast; if the fragment has no context, nothing happens.
     */
    override fun onFinishedClick(taskType: String) {
        fragment.context?.let {
            AndroidUtils.showToastResourceDefault(it, R.string.has_finished_today)
        }
    }
}
