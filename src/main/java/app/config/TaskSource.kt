/*
 * Returns 1 when GoalCalculator.isCashEnabled is true, otherwise 0.
 */
package app.config

/** 首页各入口打开红包时的红包类型：现金模式为 1（现金红包），否则 0（普通红包），同红包弹窗的缺省值 */
object TaskSource {
    @JvmStatic
    fun getHomeSource(): Int = if (GoalCalculator.isCashEnabled()) 1 else 0
}
