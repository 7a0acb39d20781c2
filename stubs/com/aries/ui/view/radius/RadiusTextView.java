// Stand-in for the UIWidget library's RadiusTextView (com.aries.ui.view.radius), not the real library:
// no registry serves it here. The app only uses it as a plain AppCompatTextView, so that is all it is.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角 TextView（替身：不画圆角，只作普通 AppCompatTextView）
 */
public class RadiusTextView extends AppCompatTextView {

    /**
     * The library's radius, stroke and background attributes in attrs are not read here, unlike
     * the real widget.
     */
    public RadiusTextView(Context context) {
        super(context);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
