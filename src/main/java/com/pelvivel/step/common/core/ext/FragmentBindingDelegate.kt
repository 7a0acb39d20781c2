/*
 * Property delegate that builds a fragment's view binding on first access. It drops the binding
 * when the fragment's view lifecycle reaches ON_DESTROY, so the first access after a new view
 * builds a fresh one.
 */
package com.pelvivel.step.common.core.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentBindingDelegate<VB : ViewBinding>(
    private val viewBindingFactory: () -> VB
) : ReadOnlyProperty<Fragment, VB> {

    private var binding: VB? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        if (binding == null) {
            binding = viewBindingFactory()
            // The observer is attached to the view lifecycle, not the fragment's, so it fires each
            // time the view is torn down.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroyView() {
                    binding = null
                }
            })
        }
        return binding!!
    }
}
