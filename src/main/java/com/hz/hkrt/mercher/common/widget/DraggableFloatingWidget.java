/*
 * Implements a fixed 150dp floating view with a GIF icon and three circular labels around it. The
 * user can drag the view anywhere, and on release it snaps to the nearer side edge. One touch
 * listener on the whole view tells a drag from a tap: travel past 3dp from the press point moves
 * the view, while a short still press is hit-tested against the icon and the labels in this view's
 * own coordinates. Tapping the icon toggles the labels with staggered scale-and-fade animations,
 * and the shared expanded and animating flags stop a show and a hide from overlapping. Taps are
 * reported to an optional listener.
 */
package com.hz.hkrt.mercher.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.hkrt.mercher.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 极简浮窗控件 - 独立动画逻辑
 */
public class DraggableFloatingWidget extends RelativeLayout {
    
    // UI 组件
    private GifImageView iconView;
    /**
     * Labels placed around the icon by the inflated layout. They start at scale 0 and alpha 0 and
     * can be tapped only while VISIBLE and expanded.
     */
    private TextView leftTopView;
    private TextView topLeftView;
    private TextView bottomLeftView;
    
    // 触摸相关
    private float lastRawX, lastRawY;
    /**
     * Set once a move passes the 3dp threshold. On release it chooses snapping over tap handling,
     * and it is then cleared.
     */
    private boolean dragging = false;
    /**
     * True from the start of showTexts until the left-top hide animation ends. It gates label hit
     * tests and decides which way an icon tap toggles.
     */
    private boolean expanded = false;
    
    // 屏幕边界
    private int screenWidth;
    /**
     * The display size is read once in initView, and snapToEdge measures against these values.
     */
    private int screenHeight;
    
    // 点击事件监听
    private OnFloatingActionListener actionListener;
    
    // 拖拽相关字段
    private float downRawX, downRawY;
    /**
     * Wall-clock time of ACTION_DOWN. A release less than 500ms later can count as a tap.
     */
    private long downTime;
    /**
     * For a show, this flag is cleared when the left-top set ends at 600ms, while the other two
     * labels keep animating until 700 and 800ms.
     */
    private boolean animating = false; // 动画进行中标志

    /**
     * Owned by this view: it is replaced in setGifResource and stopped and recycled both there and
     * on detach.
     */
    private GifDrawable gifDrawable; 


    /**
     * Each callback fires only for a press that did not become a drag. The label callbacks fire
     * only while expanded and only for a VISIBLE label.
     */
    public interface OnFloatingActionListener {
        void onIconClick();
        void onLeftTopClick();
        void onTopLeftClick();
        void onBottomLeftClick();
    }

    /**
     * Builds the whole view through initView.
     */
    public DraggableFloatingWidget(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Order matters here: the children must be found before setupTextViews resizes them, and the
     * margin changes are posted to run after construction.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.floating_widget_layout, this);

        iconView = findViewById(R.id.iv_icon);
        leftTopView = findViewById(R.id.tv_left_top);
        topLeftView = findViewById(R.id.tv_top_left);
        bottomLeftView = findViewById(R.id.tv_bottom_left);
        
        // 设置TextView尺寸
        setupTextViews();

        // 设置固定尺寸 - 不可变化
        int fixedSize = dpToPx(150);
        // RelativeLayout.LayoutParams fixes the view at 150dp square, which is 300px at density
        // 2.0.
        LayoutParams params = new LayoutParams(fixedSize, fixedSize);
        setLayoutParams(params);

        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The full display size in pixels is taken from the window manager's default display.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 统一触摸事件处理
        setClickable(true);
        setFocusable(true);
        // Label taps are resolved by coordinates in handleTap, not by listeners set on the labels.
        setOnTouchListener(new UnifiedTouchListener());
        
        // 调整手动设置的间距
        scheduleMarginAdjust();

        // 初始隐藏文字
        hideTexts(false);

        Log.d("FloatingWidget", "Ultra compact widget initialized with animations");
    }

    /**
     * 调整手动设置的Margin
     */
    private void adjustTextMargins() {
        // 获取左上角文字的布局参数并重新设置靠近图标的间距
        LayoutParams leftTopParams = (LayoutParams) leftTopView.getLayoutParams();
        // Negative margins move each label 8dp past the edge it is anchored to, which is -16px at
        // density 2. The cast needs the label's parent to be a RelativeLayout.
        leftTopParams.topMargin = dpToPx(-8);
        leftTopParams.rightMargin = dpToPx(2);
        leftTopView.setLayoutParams(leftTopParams);
        
        // 获取上左文字的布局参数
        LayoutParams topLeftParams = (LayoutParams) topLeftView.getLayoutParams();
        topLeftParams.leftMargin = dpToPx(-8);
        topLeftParams.bottomMargin = dpToPx(2);
        topLeftView.setLayoutParams(topLeftParams);
        
        // 获取下左文字的布局参数
        LayoutParams bottomLeftParams = (LayoutParams) bottomLeftView.getLayoutParams();
        bottomLeftParams.rightMargin = dpToPx(-8);
        bottomLeftParams.topMargin = dpToPx(2);
        bottomLeftView.setLayoutParams(bottomLeftParams);
    }
    
    /**
     * 吸边
     */
    private void snapToEdge() {
        // The side is chosen by the centre. With a 1080px screen and a 300px view at x=300, the
        // centre is 450, which is below 540, so the view slides to 0. At x=500 the centre is 650,
        // so it slides to 780.
        float centerX = getX() + getWidth() / 2f;
        // Vertical movement happens only when part of the view lies off screen.
        float topY = getY();

        if (centerX < screenWidth / 2f) {
            animate().x(0).setDuration(200).start();
        } else {
            // The right-edge target is the screen width minus the view width, so the whole view
            // stays on screen.
            animate().x(screenWidth - getWidth()).setDuration(200).start();
        }
        
        if (topY < 0) {
            animate().y(0).setDuration(200).start();
        } else if (topY + getHeight() > screenHeight) {
            // Bottom overflow is pulled back until the bottom edge meets screenHeight: y=1900 with
            // a 300px height on a 2000px screen moves to 1700.
            animate().y(screenHeight - getHeight()).setDuration(200).start();
        }
    }

    /**
     * 统一触摸处理监听器 - 整个窗口都可拖拽
     */
    private class UnifiedTouchListener implements OnTouchListener {
        /**
         * Press position in screen coordinates. Total travel from this point, not the size of one
         * step, decides when a press becomes a drag.
         */
        private float downX, downY;
        /**
         * Cleared as soon as a drag starts and reset only on the next ACTION_DOWN.
         */
        private boolean tapAllowed = true; // 是否允许单击

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates are screen-based and do not shift as this view moves under the
            // finger, so they drive dragging. getX and getY are relative to this view and feed the
            // hit tests.
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            float touchX = event.getX();
            float touchY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = rawX;
                    downY = rawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    downRawX = rawX;
                    downRawY = rawY;
                    downTime = System.currentTimeMillis();
                    dragging = false;
                    tapAllowed = true;
                    // Dimmed while pressed and restored on UP or CANCEL.
                    setAlpha(0.8f);
                    // Returning true on DOWN is what lets the later MOVE and UP events arrive
                    // here.
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Step since the previous event. Adding it to the position keeps the view
                    // under the finger.
                    float dx = rawX - lastRawX;
                    float dy = rawY - lastRawY;

                    float totalDx = Math.abs(rawX - downX);
                    float totalDy = Math.abs(rawY - downY);

                    // At density 3, travel of more than 9px on either axis from the press point
                    // turns the press into a drag.
                    if (totalDx > dpToPx(3) || totalDy > dpToPx(3)) {
                        dragging = true;
                        tapAllowed = false;
                        // Only the latest step is applied. With a 3px threshold, moves of 2px and
                        // then 2px leave the view still and then shift it by 2px, not by 4.
                        setX(getX() + dx);
                        setY(getY() + dy);
                        
                        // Dragging while the labels are out collapses them with animation, unless
                        // an animation is already running.
                        if (expanded && !animating) {
                            hideTexts(true);
                        }
                    }

                    // Updated on every move, dragging or not, so each step is measured from the
                    // last event.
                    lastRawX = rawX;
                    lastRawY = rawY;
                    return true;

                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so an interrupted gesture can still snap or count as
                // a tap.
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1.0f);
                    long touchTime = System.currentTimeMillis() - downTime;

                    // A drag never produces a tap, and snapToEdge runs before the flag is cleared.
                    if (dragging) {
                        snapToEdge();
                        dragging = false;
                    } else if (tapAllowed && touchTime < 500 && !animating) {
                        // The coordinates from this UP event are in this view's space, which
                        // matches the children's layout bounds used by isViewHit.
                        handleTap(touchX, touchY);
                    }
                    break;
            }
            return true;
        }

        /**
         * 处理单击事件
         */
        private void handleTap(float x, float y) {
            // 检查是否点击了图标区域
            if (isViewHit(iconView, x, y)) {
                // The icon is checked first, so a point inside both the icon and an overlapping
                // label counts as an icon tap. The internal toggle runs before the listener is
                // told.
                onIconTapped();
                if (actionListener != null) {
                    actionListener.onIconClick();
                }
                return;
            }

            // 检查是否点击了文字区域
            if (expanded) {
                // At most one label callback fires, checked in the order left-top, top-left,
                // bottom-left.
                if (isViewHit(leftTopView, x, y)) {
                    if (actionListener != null) {
                        actionListener.onLeftTopClick();
                    }
                } else if (isViewHit(topLeftView, x, y)) {
                    if (actionListener != null) {
                        actionListener.onTopLeftClick();
                    }
                } else if (isViewHit(bottomLeftView, x, y)) {
                    if (actionListener != null) {
                        actionListener.onBottomLeftClick();
                    }
                }
            }
        }

        /**
         * 检查点击是否在指定视图范围内
         */
        private boolean isViewHit(View view, float x, float y) {
            // Invisible views never match, so a hidden label cannot be tapped.
            if (view.getVisibility() != VISIBLE) {
                return false;
            }
            // Layout bounds ignore the scale and alpha animations, so a label still growing from
            // scale 0 is hit across its full laid-out box.
            int left = view.getLeft();
            int top = view.getTop();
            int right = view.getRight();
            int bottom = view.getBottom();

            // All four edges are inclusive.
            return x >= left && x <= right && y >= top && y <= bottom;
        }
    }



    /**
     * 动态GIF点击处理方法
     */
    private void onIconTapped() {
        // 如果动画正在进行，忽略点击
        if (animating) {
            return;
        }

        // Toggles the labels. The animating guards in showTexts and hideTexts would also reject
        // overlapping calls.
        if (expanded) {
            hideTexts(true); // 显示收缩动画
        } else {
            showTexts();
        }
    }

    /**
     * 开始GIF动画
     */
    public void startGif() {
        // Does nothing before setGifResource has succeeded or after detach has released the
        // drawable.
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.start();
        }
    }

    /**
     * 释放GIF资源
     */
    @Override
    protected void onDetachedFromWindow() {
        // The recycled drawable is dropped so nothing touches it again. Showing a GIF after the
        // view is attached again needs another setGifResource call.
        super.onDetachedFromWindow();
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * 隐藏下左文字
     */
    public void hideBottomLeft() {
        // Hides the label instantly, with no animation, and leaves expanded unchanged. The next
        // showTexts makes it visible again because it sets all three labels VISIBLE.
        bottomLeftView.setVisibility(View.INVISIBLE);
        bottomLeftView.setScaleX(0f);
        bottomLeftView.setScaleY(0f);
        bottomLeftView.setAlpha(0f);

    }

    /**
     * 隐藏左上文字
     */
    public void hideLeftTop() {
        // Instant hide for the left-top label, with the same rules as hideBottomLeft.
        leftTopView.setVisibility(View.INVISIBLE);
        leftTopView.setScaleX(0f);
        leftTopView.setScaleY(0f);
        leftTopView.setAlpha(0f);

    }

    /**
     * 隐藏所有文字 - 带收缩动画
     * @param animate true=显示收缩动画，false=立即隐藏
     */
    public void hideTexts(boolean animate) {
        // Nothing happens when the labels are already collapsed or while any show or hide runs, so
        // a hide requested mid-animation is dropped, not queued.
        if (!expanded || animating) {
            return;
        }

        // The instant path reaches the same end state as the animated one: INVISIBLE, scale 0 and
        // alpha 0.
        if (!animate) {
            // 立即隐藏，无动画
            expanded = false;
            leftTopView.setVisibility(View.INVISIBLE);
            topLeftView.setVisibility(View.INVISIBLE);
            bottomLeftView.setVisibility(View.INVISIBLE);
            
            leftTopView.setScaleX(0f);
            leftTopView.setScaleY(0f);
            leftTopView.setAlpha(0f);
            topLeftView.setScaleX(0f);
            topLeftView.setScaleY(0f);
            topLeftView.setAlpha(0f);
            bottomLeftView.setScaleX(0f);
            bottomLeftView.setScaleY(0f);
            bottomLeftView.setAlpha(0f);
            return;
        }

        // Set before starting, so icon taps, label taps and drag-collapse are ignored until the
        // left-top set ends.
        animating = true;

        // 停止当前动画
        leftTopView.clearAnimation();
        topLeftView.clearAnimation();
        bottomLeftView.clearAnimation();

        // 左上文字收缩动画 - 独立控制
        ObjectAnimator leftTopScaleX = ObjectAnimator.ofFloat(leftTopView, "scaleX", 1f, 0f);
        ObjectAnimator leftTopScaleY = ObjectAnimator.ofFloat(leftTopView, "scaleY", 1f, 0f);
        ObjectAnimator leftTopAlpha = ObjectAnimator.ofFloat(leftTopView, "alpha", 1f, 0f);
        
        AnimatorSet leftTopSet = new AnimatorSet();
        leftTopSet.playTogether(leftTopScaleX, leftTopScaleY, leftTopAlpha);
        // 400ms with acceleration, so the shrink starts slowly and finishes fast.
        leftTopSet.setDuration(400);
        leftTopSet.setInterpolator(new AccelerateInterpolator());

        // 上左文字收缩动画 - 独立控制
        ObjectAnimator topLeftScaleX = ObjectAnimator.ofFloat(topLeftView, "scaleX", 1f, 0f);
        ObjectAnimator topLeftScaleY = ObjectAnimator.ofFloat(topLeftView, "scaleY", 1f, 0f);
        ObjectAnimator topLeftAlpha = ObjectAnimator.ofFloat(topLeftView, "alpha", 1f, 0f);
        
        AnimatorSet topLeftSet = new AnimatorSet();
        topLeftSet.playTogether(topLeftScaleX, topLeftScaleY, topLeftAlpha);
        topLeftSet.setDuration(400);
        topLeftSet.setInterpolator(new AccelerateInterpolator());
        topLeftSet.setStartDelay(-50);

        // 下左文字收缩动画 - 独立控制
        ObjectAnimator bottomLeftScaleX = ObjectAnimator.ofFloat(bottomLeftView, "scaleX", 1f, 0f);
        ObjectAnimator bottomLeftScaleY = ObjectAnimator.ofFloat(bottomLeftView, "scaleY", 1f, 0f);
        ObjectAnimator bottomLeftAlpha = ObjectAnimator.ofFloat(bottomLeftView, "alpha", 1f, 0f);
        
        AnimatorSet bottomLeftSet = new AnimatorSet();
        bottomLeftSet.playTogether(bottomLeftScaleX, bottomLeftScaleY, bottomLeftAlpha);
        bottomLeftSet.setDuration(400);
        bottomLeftSet.setInterpolator(new AccelerateInterpolator());
        // The bottom-left label shrinks 50ms behind the left-top one and ends at 450ms.
        bottomLeftSet.setStartDelay(50);

        // 动画结束时的清理工作
        leftTopSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = false;
                animating = false;
                leftTopView.setVisibility(View.INVISIBLE);
            }
        });

        topLeftSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topLeftView.setVisibility(View.INVISIBLE);
            }
        });

        bottomLeftSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This set ends 50 ms after the left-top one; a show started in between keeps the
                // text visible.
                if (!expanded) {
                    bottomLeftView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // All three sets start together, and the start delays alone create the stagger.
        leftTopSet.start();
        topLeftSet.start();
        bottomLeftSet.start();

        Log.d("FloatingWidget", "Text views hidden with shrink animation");
    }

    /**
     * 加载并播放GIF资源
     */
    public void setGifResource(int resourceId) {
        // Any exception while loading is logged, and the icon falls back to the platform info
        // drawable.
        try {

            // 释放旧的GifDrawable
            if (gifDrawable != null) {
                // The previous drawable is stopped and recycled before the new one is decoded.
                gifDrawable.stop();
                gifDrawable.recycle();
            }

            // 创建新的GifDrawable
            gifDrawable = new GifDrawable(getResources(), resourceId);

            // 设置到ImageView
            iconView.setImageDrawable(gifDrawable);

            // 开始播放
            startGif();


        } catch (Exception e) {
            Log.e("FloatingWidget", "Error loading GIF: " + e.getMessage());
            iconView.setImageResource(android.R.drawable.ic_dialog_info);
        }
    }

    /**
     * 显示下左文字
     */
    public void showBottomLeft() {
        // Shows the label at full size instantly and leaves expanded unchanged. A later animated
        // hideTexts still hides it only if expanded is true.
        bottomLeftView.setVisibility(View.VISIBLE);
        bottomLeftView.setScaleX(1f);
        bottomLeftView.setScaleY(1f);
        bottomLeftView.setAlpha(1f);

    }

    /**
     * 显示左上文字
     */
    public void showLeftTop() {
        // Instant full-size show for the left-top label, with the same rules as showBottomLeft.
        leftTopView.setVisibility(View.VISIBLE);
        leftTopView.setScaleX(1f);
        leftTopView.setScaleY(1f);
        leftTopView.setAlpha(1f);

    }

    /**
     * 显示所有文字 - 带Q弹动画
     */
    public void showTexts() {
        // Refuses if the labels are already shown or an animation is running.
        if (expanded || animating) {
            return;
        }

        // Both flags are set up front. expanded makes the next icon tap collapse, and animating
        // blocks that tap until the left-top set ends.
        animating = true;
        expanded = true;
        
        // 设置可见
        leftTopView.setVisibility(View.VISIBLE);
        topLeftView.setVisibility(View.VISIBLE);
        bottomLeftView.setVisibility(View.VISIBLE);

        // 停止当前可能的动画
        leftTopView.clearAnimation();
        topLeftView.clearAnimation();
        bottomLeftView.clearAnimation();

        // 左上文字动画 - 独立控制
        ObjectAnimator leftTopScaleX = ObjectAnimator.ofFloat(leftTopView, "scaleX", 0f, 1.2f, 0.9f, 1f);
        ObjectAnimator leftTopScaleY = ObjectAnimator.ofFloat(leftTopView, "scaleY", 0f, 1.2f, 0.9f, 1f);
        ObjectAnimator leftTopAlpha = ObjectAnimator.ofFloat(leftTopView, "alpha", 0f, 1f);
        
        AnimatorSet leftTopSet = new AnimatorSet();
        leftTopSet.playTogether(leftTopScaleX, leftTopScaleY, leftTopAlpha);
        leftTopSet.setDuration(600);
        leftTopSet.setInterpolator(new OvershootInterpolator(1.5f));

        // 上左文字动画 - 独立控制
        ObjectAnimator topLeftScaleX = ObjectAnimator.ofFloat(topLeftView, "scaleX", 0f, 1.2f, 0.9f, 1f);
        ObjectAnimator topLeftScaleY = ObjectAnimator.ofFloat(topLeftView, "scaleY", 0f, 1.2f, 0.9f, 1f);
        ObjectAnimator topLeftAlpha = ObjectAnimator.ofFloat(topLeftView, "alpha", 0f, 1f);
        
        AnimatorSet topLeftSet = new AnimatorSet();
        topLeftSet.playTogether(topLeftScaleX, topLeftScaleY, topLeftAlpha);
        topLeftSet.setDuration(600);
        topLeftSet.setInterpolator(new OvershootInterpolator(1.5f));
        // Top-left starts 100ms and bottom-left 200ms after left-top, so they end at 700 and
        // 800ms.
        topLeftSet.setStartDelay(100);

        // 下左文字动画 - 独立控制  
        ObjectAnimator bottomLeftScaleX = ObjectAnimator.ofFloat(bottomLeftView, "scaleX", 0f, 1.2f, 0.9f, 1f);
        ObjectAnimator bottomLeftScaleY = ObjectAnimator.ofFloat(bottomLeftView, "scaleY", 0f, 1.2f, 0.9f, 1f);
        ObjectAnimator bottomLeftAlpha = ObjectAnimator.ofFloat(bottomLeftView, "alpha", 0f, 1f);
        
        AnimatorSet bottomLeftSet = new AnimatorSet();
        bottomLeftSet.playTogether(bottomLeftScaleX, bottomLeftScaleY, bottomLeftAlpha);
        bottomLeftSet.setDuration(600);
        bottomLeftSet.setInterpolator(new OvershootInterpolator(1.5f));
        bottomLeftSet.setStartDelay(200);

        // 动画结束时的清理工作
        leftTopSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });

        leftTopSet.start();
        topLeftSet.start();
        bottomLeftSet.start();

        Log.d("FloatingWidget", "Text views shown with elastic animation");
    }

    /**
     * 设置点击监听器
     */
    public void setOnFloatingActionListener(OnFloatingActionListener listener) {
        // Null is allowed, because every callback site checks for it.
        this.actionListener = listener;
    }

    /**
     * 设置左上角文字
     */
    public void setLeftTopText(String text) {
        leftTopView.setText(text);
    }

    /**
     * 设置上左文字
     */
    public void setTopLeftText(String text) {
        topLeftView.setText(text);
    }

    /**
     * 设置下左文字
     */
    public void setBottomLeftText(String text) {
        bottomLeftView.setText(text);
    }

    /**
     * 设置文字颜色（全部同一个）
     */
    public void setTextColor(int color) {
        leftTopView.setTextColor(color);
        topLeftView.setTextColor(color);
        bottomLeftView.setTextColor(color);
    }

    /**
     * 设置文字可见性（整体控制）
     */
    public void setTextVisibility(boolean visible) {
        // Requests made while an animation runs are dropped, not deferred. A request for the state
        // already shown is ignored too.
        if (visible) {
            if (!animating) {
                showTexts();
            }
        } else {
            if (!animating) {
                hideTexts(true);
            }
        }
    }

    /**
     * 设置文字尺寸
     */
    private void setupTextViews() {
        // 设置固定尺寸 42dp x 42dp (节省空间)
        int textSize = dpToPx(42);
        
        // Overrides the width and height the layout gave each label. The LayoutParams exist
        // because the labels were inflated into this parent.
        ViewGroup.LayoutParams leftTopParams = leftTopView.getLayoutParams();
        ViewGroup.LayoutParams topLeftParams = topLeftView.getLayoutParams();
        ViewGroup.LayoutParams bottomLeftParams = bottomLeftView.getLayoutParams();
        
        leftTopParams.width = textSize;
        leftTopParams.height = textSize;
        topLeftParams.width = textSize;
        topLeftParams.height = textSize;
        bottomLeftParams.width = textSize;
        bottomLeftParams.height = textSize;
        
        leftTopView.setLayoutParams(leftTopParams);
        topLeftView.setLayoutParams(topLeftParams);
        bottomLeftView.setLayoutParams(bottomLeftParams);
        
        // 设置字体大小 8sp
        leftTopView.setTextSize(8);
        topLeftView.setTextSize(8);
        bottomLeftView.setTextSize(8);
        
        // 设置居中对齐
        leftTopView.setGravity(Gravity.CENTER);
        topLeftView.setGravity(Gravity.CENTER);
        bottomLeftView.setGravity(Gravity.CENTER);
        
        // 设置最紧密的行距
        leftTopView.setLineSpacing(dpToPx(0), 1.0f);
        topLeftView.setLineSpacing(dpToPx(0), 1.0f); 
        bottomLeftView.setLineSpacing(dpToPx(0), 1.0f);
        
        // 确保背景生效
        leftTopView.setBackgroundResource(R.drawable.text_circle_bg);
        topLeftView.setBackgroundResource(R.drawable.text_circle_bg);
        bottomLeftView.setBackgroundResource(R.drawable.text_circle_bg);
        
        // 设置初始动画状态 - 隐藏
        leftTopView.setScaleX(0f);
        leftTopView.setScaleY(0f);
        leftTopView.setAlpha(0f);
        topLeftView.setScaleX(0f); 
        topLeftView.setScaleY(0f);
        topLeftView.setAlpha(0f);
        bottomLeftView.setScaleX(0f);
        bottomLeftView.setScaleY(0f);
        bottomLeftView.setAlpha(0f);
    }
    
    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Truncates toward zero, so 3dp at density 2.625 gives 7px, not 8.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
    

    /**
     * 设置调整间距到最优
     */
    private void scheduleMarginAdjust() {
        // 延迟调整，确保布局完成
        post(() -> {
            // Deferred with post, so the margins are set after construction. The action runs from
            // the UI thread queue, or waits until the view is attached.
            adjustTextMargins();
        });
    }

}
