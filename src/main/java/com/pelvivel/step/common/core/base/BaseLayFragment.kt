/*
 * Defers setup to onResume: initData runs on the first resume of the fragment instance, initView
 * runs on the first resume after each new view, and then onLazyResume runs on every resume.
 */
package com.pelvivel.step.common.core.base

import android.os.Bundle
import android.view.View

/**
 * Description: 懒加载基础Fragment
 * 首次 onResume 时初始化数据，每次创建视图后的首次 onResume 时初始化视图。
 */
abstract class BaseLayFragment: BaseFragment() {

    //懒加载 初始化数据只会执行一次
    private var isLoaded = false

    //懒加载 初始化视图每个视图只会执行一次
    private var isViewBound = false



    /**
     * This is final so subclasses hook in through onLazyResume and cannot skip the flag checks.
     */
    final override fun onResume() {
        super.onResume()
        //初始化数据，只执行一次
        if (!isLoaded) {
            initData()
            isLoaded = true
        }

        //每次创建视图后只执行一次
        if (!isViewBound){
            initView()
            isViewBound = true
        }
        onLazyResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewBound = false
    }

    /**
     * 每次 onResume 时回调
     */
    open fun onLazyResume(){

    }

}
