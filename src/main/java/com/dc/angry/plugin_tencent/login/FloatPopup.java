/*
 * Shows a draggable floating ball as a PopupWindow over the current activity's decor view, kept as
 * one shared instance. A touch interceptor moves the popup during a drag and treats a near-still
 * press as a click. On release it snaps the ball to the nearer side edge with a 300 ms slide and
 * clamps it vertically. After a pause a second animation pushes the ball half off its edge and
 * fades it to half opacity. Position lives in lastX and lastY, which the animations update every
 * frame; the animationing flag keeps drags and new snaps from clashing with running animations.
 */
package com.dc.angry.plugin_tencent.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dc.angry.plugin_tencent.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能：悬浮球
 */
public class FloatPopup extends PopupWindow {
    private final View floatView;

    private static FloatPopup floatPopup;
    /**
     * Ball side length in pixels; the popup, the icon and every edge position below are derived
     * from it.
     */
    private final int size = TencentUtil.dp2px(70);

    private boolean isClickState;
    private final int clickLimitValue = 10;   // 视为点击的阈值
    /**
     * Read once, at construction, from the activity's display metrics.
     */
    private final int screenWidth = TencentUtil.getActivity().getResources().getDisplayMetrics().widthPixels;      // 屏幕宽度
    private final int screenHeight = TencentUtil.getActivity().getResources().getDisplayMetrics().heightPixels;      // 屏幕高度

    private ValueAnimator animator;
    /**
     * True while a slide or fade is queued or running; drags don't move the popup and a drag
     * release is swallowed while it is set.
     */
    private AtomicBoolean animationing = new AtomicBoolean(false);   // 是否在动画中

    /**
     * Start and end x of the release slide, filled in by ACTION_UP before the slide runnable is
     * posted.
     */
    private int startX;           // 左右移动动画 开始处理x
    private int endX;             // 左右移动动画 结束处理x
    private float downX;
    private float downY;
    private float curX;
    private float curY;

    /**
     * Resting top-left position of the popup; drags are offsets from it and the animations write
     * it each frame. The initial y centres the ball, e.g. height 1920 and size 210 give
     * (1920-210)/2 = 855.
     */
    private float lastX = 0;
    private float lastY = (screenHeight - size) / 2.f;

    /**
     * 单例模式
     */
    public static synchronized FloatPopup getInstance() {
        // Lazily builds the one instance from the current activity; release() clears it, so the
        // next call builds a fresh one.
        if (floatPopup == null) {
            floatPopup = new FloatPopup(TencentUtil.getActivity());
        }
        return floatPopup;
    }

    /**
     * 设置view size
     */
    public static void setViewLayoutParam(View view, int size) {
        // The view must sit in a ConstraintLayout or the cast throws; MATCH_PARENT and
        // WRAP_CONTENT are not applied, leaving the old width and height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            if (size != ViewGroup.LayoutParams.MATCH_PARENT && size != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = size;
                layoutParams.height = size;
            }
        }
        view.setLayoutParams(layoutParams);
    }

    public FloatPopup(Activity activity) {
        floatView = View.inflate(activity, R.layout.view_float_ball, null);
        ImageView icon = floatView.findViewById(R.id.float_ball_icon);
        FloatPopup.setViewLayoutParam(icon, size);
        this.setContentView(floatView);
        this.setWidth(size);
        this.setHeight(size);
        this.setFocusable(false);
        // With clipping off the popup may be placed partly outside the screen, which the
        // half-hidden edge position needs.
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);

        getContentView().setOnClickListener(TencentUtil.getOnClickListener());

        // Uses raw screen coordinates. Returning false lets the popup go on handling the event,
        // while a release returns true and is swallowed, so the view's own click never fires.
        this.setTouchInterceptor((view, event) -> {
            curX = event.getRawX();
            curY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Every press starts as a possible click until movement rules that out.
                    isClickState = true;
                    return false;
                case MotionEvent.ACTION_UP:
                    // A release counts as a click only if the gesture never left the 10 px box
                    // during moves and ended less than 10 px to the right of the press; otherwise
                    // it ends a drag.
                    if (curX - downX < clickLimitValue && isClickState) {
                        getContentView().performClick();
                    } else {
                        if (animationing.get()) return true;

                        // Snaps to the nearer edge by comparing the dragged x with the middle of
                        // the travel range. With width 1080 and size 210 that middle is 435, so x
                        // 500 goes to 870 and x 300 goes to 0.
                        float tx = lastX + curX - downX;
                        startX = (int) tx;
                        lastX = tx < (screenWidth - size) / 2.f ? 0 : screenWidth - size;

                        // 终点 x 坐标
                        endX = (int) lastX;

                        // Clamped to 0..screenHeight-size so the ball stays fully on screen
                        // vertically.
                        float ty = lastY + curY - downY;
                        if (ty <= 0) {
                            lastY = 0;
                        } else if (ty >= screenHeight - size) {
                            lastY = screenHeight - size;
                        } else {
                            lastY = ty;
                        }

                        animationing.set(true);

                        //移除之前的动作
                        view.removeCallbacks(actionUpAnimatorRunnable);
                        // Drops any slide or fade still queued from an earlier release, then
                        // queues the new slide now and the fade 1.3 s later.
                        view.removeCallbacks(alphaAnimatorRunable);
                        view.post(actionUpAnimatorRunnable);
                        view.postDelayed(alphaAnimatorRunable, 1300);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Grabbing the ball stops a running fade, whose cancel listener clears the
                    // flag. Otherwise, unless the release slide is still running, a queued fade is
                    // dropped and the flag cleared so the drag can move the popup.
                    if (animatorSet != null && animatorSet.isRunning()) {
                        animatorSet.cancel();
                    } else if (animator == null || !animator.isRunning()) {
                        view.removeCallbacks(alphaAnimatorRunable);
                        animationing.set(false);
                    }
                    // The press stays a click only while it is within 10 px on both axes. Once it
                    // leaves, isClickState stays false for the rest of the gesture, because the
                    // test requires it to be true.
                    final boolean withinClickLimit = Math.abs(curX - downX) < clickLimitValue && Math.abs(curY - downY) < clickLimitValue && isClickState;
                    if (withinClickLimit) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        float dx = curX - downX;
                        float dy = curY - downY;

                        if (!animationing.get()) {
                            // Follows the finger as an offset from where the ball rested at the
                            // press; lastX and lastY change only on release.
                            update((int) (lastX + dx), (int) (lastY + dy));

                            // Undoes the half transparency left by the fade.
                            if (floatView.getAlpha() != 1) {
                                floatView.setAlpha(1);
                            }
                        }
                    }
                    break;
            }
            return false;
        });
    }

    /**
     * Works on the shared instance and re-shows it at the stored position if it is already
     * visible. It then marks the ball as animating and queues the edge fade for 500 ms later.
     */
    public void show() {
        try {
            if (floatPopup.isShowing()) {
                floatPopup.dismiss();
            }
        } catch (Exception e) {
            Log.d("dcsdk", "show float popup error:" + e.getMessage());
        }
        floatPopup.showAtLocation(TencentUtil.getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, Math.round(lastX), Math.round(lastY));

        animationing.set(true);
        floatView.postDelayed(alphaAnimatorRunable, 500);
    }

    /**
     * Moves the popup while keeping its fixed size.
     */
    @Override
    public void update(int x, int y) {
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    /**
     * Dismisses the popup, cancels both animations and clears the shared instance, so getInstance
     * builds a new one.
     */
    public void release() {
        dismiss();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (animator != null) {
            animator.cancel();
        }

        FloatPopup.floatPopup = null;

    }

    /**
     * Created anew by each run of the fade runnable; the move handler cancels it.
     */
    private AnimatorSet animatorSet;

    /**
     * Slides the ball half off its nearer edge while fading it to 0.5, both over 300 ms. The local
     * endX is chosen by the screen middle, e.g. width 1080 and size 210 give 975 on the right and
     * -105 on the left.
     */
    Runnable alphaAnimatorRunable = new Runnable() {
        @Override
        public void run() {
            animatorSet = new AnimatorSet();

            int endX = (int) (lastX > screenWidth / 2.f ? (screenWidth - size / 2.f) : -(size / 2.f));

            ValueAnimator animator1 = ValueAnimator.ofInt((int) lastX, endX).setDuration(300);
            animator1.setInterpolator(new LinearInterpolator());
            // Writes lastX each frame, so a later drag starts from the half-hidden position.
            animator1.addUpdateListener(animation -> {
                update((Integer) animation.getAnimatedValue(), (int) lastY);
                lastX = (Integer) animation.getAnimatedValue();

            });


            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.5f).setDuration(300);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.addUpdateListener(animation -> {
                floatView.setAlpha((Float) animation.getAnimatedValue());
            });


            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationing.set(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationing.set(false);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animationing.set(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.playTogether(animator1, alphaAnimator);
            animatorSet.start();

        }
    };

    /**
     * Animates x from startX to endX over 300 ms at the clamped lastY, overwriting lastX each
     * frame so it ends at endX. Its listener clears the flag when the slide ends or is cancelled.
     */
    Runnable actionUpAnimatorRunnable = new Runnable() {
        @Override
        public void run() {
            animator = ValueAnimator.ofInt(startX, endX).setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                update((Integer) animation.getAnimatedValue(), (int) lastY);
                lastX = (Integer) animation.getAnimatedValue();

            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationing.set(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationing.set(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animationing.set(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();


        }
    };
}
