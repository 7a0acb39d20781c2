package com.pelvivel.step.ui.withdraw

import app.config.AppConstants
import app.config.ExperimentHelper

object VideoWatchLimitFactory : () -> Long {
    override fun invoke(): Long = ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).maxWatchCount
}
