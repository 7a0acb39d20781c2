/*
 * Small view-binding helpers. runOnViewDestroy runs a block when the fragment's current view
 * lifecycle reaches ON_DESTROY. activityViewBinding inflates an activity's binding with that
 * activity's LayoutInflater on first access of the returned Lazy.
 */
package com.pelvivel.step.common.core.ext

import android.app.Activity
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

/**
 * This reads viewLifecycleOwner, so call it only while the fragment has a view.
 */
inline fun Fragment.runOnViewDestroy(crossinline block: () -> Unit) =
    viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroyView() {
            block()
        }
    })

fun <VB : ViewBinding> activityViewBinding(
    activity: Activity,
    inflater: (LayoutInflater) -> VB
): Lazy<VB> {
    return lazy { inflater(activity.layoutInflater) }
}
