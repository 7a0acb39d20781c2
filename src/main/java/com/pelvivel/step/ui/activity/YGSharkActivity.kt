package com.pelvivel.step.ui.activity

import com.pelvivel.step.ui.SharkActivity

/** 首页、任务与通知打开的摇一摇页，即 SharkActivity（清单里两个名字都在） */
class YGSharkActivity : SharkActivity()
