// Stand-in for the UIWidget library's RadiusConstraintLayout (com.aries.ui.view.radius), not the real library:
// no registry serves it here. The app only uses it as a plain ConstraintLayout, so that is all it is.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 圆角 ConstraintLayout（替身：不画圆角，只作普通 ConstraintLayout）
 */
public class RadiusConstraintLayout extends ConstraintLayout {

    public RadiusConstraintLayout(Context context) {
        super(context);
    }

    public RadiusConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
