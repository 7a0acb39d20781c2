/*
 * Empty AppGlideModule marked with @GlideModule, which lets Glide's annotation processor generate
 * the app-level Glide API.
 */
package com.pelvivel.step.common.core

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule()
