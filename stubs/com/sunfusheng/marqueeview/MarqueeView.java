// Stand-in for the MarqueeView library (com.sunfusheng.marqueeview), not the real library:
// no registry serves it here. Only the members the app calls: setNotices, startScroll, stopScroll.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动的公告栏：每隔 {@link #INTERVAL} 毫秒换下一条，末条之后回到第一条
 */
public class MarqueeView extends ViewFlipper {

    public static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final List<CharSequence> notices = new ArrayList<>();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    /** 设置公告列表，每条一行 */
    public void setNotices(List<? extends CharSequence> list) {
        notices.clear();
        notices.addAll(list);
        removeAllViews();
        for (CharSequence notice : notices) {
            TextView tv = new TextView(getContext());
            tv.setText(notice);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** 开始滚动；少于两条时无需滚动 */
    public void startScroll() {
        removeCallbacks(next);
        if (notices.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
