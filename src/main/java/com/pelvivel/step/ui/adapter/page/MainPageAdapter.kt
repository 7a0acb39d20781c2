/*
 * Supplies the three main pages to a ViewPager2: the home page at position 0, tasks at 1 and the
 * user center at 2.
 */
package com.pelvivel.step.ui.adapter.page

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelvivel.step.ui.main.fragment.HomeFragment
import com.pelvivel.step.ui.main.fragment.TaskFragment
import com.pelvivel.step.ui.main.fragment.UserCenterFragment

@SuppressLint("WrongConstant")
class MainPageAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        // Any position outside 0 to 2 falls back to a new home page, though getItemCount keeps
        // positions in that range.
        return when (position) {
            0 -> HomeFragment.newInstance()
            1 -> TaskFragment.newInstance()
            2 -> UserCenterFragment.getInstance()
            else -> HomeFragment.newInstance()
        }
    }
}
