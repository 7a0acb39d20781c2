package com.pelvivel.step.common.core

import com.bumptech.glide.annotation.GlideModule
import app.config.BaseGlideModule

@GlideModule
class MyGlideModule : BaseGlideModule()
