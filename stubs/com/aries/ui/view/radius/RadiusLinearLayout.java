// Stand-in for the UIWidget library's RadiusLinearLayout (com.aries.ui.view.radius), not the real library:
// no registry serves it here. The app only uses it as a plain LinearLayout, so that is all it is.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 圆角 LinearLayout（替身：不画圆角，只作普通 LinearLayout）
 */
public class RadiusLinearLayout extends LinearLayout {

    /**
     * The library's radius, stroke and background attributes in attrs are not read here, unlike
     * the real widget.
     */
    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
