/*
 * Turns touch events into pan, pinch-zoom and fling calls on a PathSink. onTouchEvent passes each
 * event first to a ScaleGestureDetector, whose listener reports each scale step and its focus
 * point through arcTo. It then passes the event to handleTouchEvent, which follows one active
 * pointer by id and index. Once movement passes the touch slop it sends per-move deltas through
 * lineTo, and on lift it sends the final position and negated velocity through cubicTo when the
 * speed is high enough. lastX/lastY, the active pointer, dragStarted and a VelocityTracker are
 * shared across events, and an ACTION_DOWN must come first to set up the tracker and the start
 * position.
 */
package app.gesture2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.view.ViewChecks;

import path.PathSink;

/**
 * 触摸手势识别器（支持单指拖动和多指捏合缩放）
 * 
 * 功能特性：
 * 1. 单指拖动：平移视图
 * 2. 双指捏合：缩放视图
 * 3. 快速滑动：惯性滚动
 * 
 */
public class GestureHandler
{
    
    // ==================== 触摸状态跟踪 ====================
    
    /** 上次触摸的X坐标 */
    public float lastX;
    
    /** 上次触摸的Y坐标 */
    public float lastY;
    
    /** 当前活动手指ID（单指时有效） */
    public int activePointerId = -1;
    
    /** 当前活动手指索引（用于多指模式） */
    public int activePointerIndex = 0;
    
    /** 是否正在拖动的标志 */
    public boolean dragStarted;
    
    /** 速度追踪器（用于计算快速滑动速度） */
    public VelocityTracker velocityTracker;

    // ==================== 配置参数 ====================
    
    /** 触摸滑动阈值（像素，超过此距离才视为拖动） */
    public final float touchSlop;
    
    /** 最小滑动速度（像素/秒，超过此速度才触发惯性滚动） */
    public final float minFlingVelocity;

    // ==================== 回调和检测器 ====================
    
    /** 手势监听器（接收拖动和缩放事件） */
    public PathSink listener;
    
    /** 多指缩放手势检测器 */
    public final ScaleGestureDetector scaleDetector;

    /**
     * 构造函数
     * 
     * @param context Android上下文，用于获取触摸配置
     * @param listener 手势监听器，接收拖动和缩放事件
     */
    public GestureHandler(Context context, PathSink listener)
    {
        // 获取系统触摸配置
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Both thresholds come from ViewConfiguration scaled for screen density, so they are in
        // pixels; minFlingVelocity is compared with pixels-per-second speeds in handleTouchEvent.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        this.touchSlop = vc.getScaledTouchSlop();
        this.listener = listener;
        
        // 创建缩放手势监听器
        ScaleGestureDetector.OnScaleGestureListener scaleListener =
                new ScaleGestureDetector.OnScaleGestureListener()
                {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector)
                    {
                        // Returning true lets the detector go on to deliver onScale calls for this
                        // gesture.
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector)
                    {
                        // The factor is relative to the previous onScale call, not to the start of
                        // the gesture, so the sink receives incremental zoom steps such as 1.05
                        // and then 1.03.
                        float scaleFactor = detector.getScaleFactor();
                        
                        // 检查缩放因子是否有效（防止NaN或无穷大）
                        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                        {
                            // Returning false tells the detector not to consume this step, so the
                            // next factor is measured from the older span and the skipped change
                            // is not lost.
                            return false;
                        }
                        
                        // 触发缩放回调
                        GestureHandler.this.listener.arcTo(scaleFactor, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector)
                    {
                        // 缩放结束
                    }
                };
        
        this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    // ==================== 触摸事件处理 ====================

    /**
     * 触摸事件处理入口
     * 
     * @param event 触摸事件
     * @return true表示事件已处理，false表示未处理
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        // The scale detector sees every event before the drag logic, so a two-finger gesture can
        // drive both arcTo and lineTo calls; an IllegalArgumentException from either is swallowed
        // and the event is still reported as handled.
        try
        {
            // 先处理缩放手势
            scaleDetector.onTouchEvent(event);
            
            // 再处理拖动手势
            return handleTouchEvent(event);
        }
        catch (IllegalArgumentException ex)
        {
            // 捕获异常，防止崩溃
            return true;
        }
    }

    /**
     * 获取当前活动手指的X坐标（多指兼容）
     * 
     * @param event 触摸事件
     * @return X坐标
     */
    public final float getX(MotionEvent event)
    {
        try {
            // activePointerIndex is refreshed at the end of each handleTouchEvent call, so during
            // an event it holds the index found for the previous event; if reading at that index
            // throws, the first pointer's coordinate is used instead.
            return event.getX(activePointerIndex);
        } catch (Exception ex) {
            // 如果获取失败，返回第一个手指的X坐标（备用方案，防止崩溃）
            return event.getX();
        }
    }

    /**
     * 获取当前活动手指的Y坐标（多指兼容）
     * 
     * @param event 触摸事件
     * @return Y坐标
     */
    public final float getY(MotionEvent event)
    {
        try {
            // Same lookup and fallback as getX, for the vertical coordinate.
            return event.getY(activePointerIndex);
        } catch (Exception ex) {
            // 如果获取失败，返回第一个手指的Y坐标（备用方案，防止崩溃）
            return event.getY();
        }
    }

    /**
     * 处理触摸事件（使用简单switch结构）
     * 
     * 触摸流程：
     * 1. ACTION_DOWN: 记录起始位置，初始化速度追踪器
     * 2. ACTION_MOVE: 判断是否达到滑动阈值，触发拖动事件
     * 3. ACTION_UP: 计算最终速度，触发惯性滚动（如果达到最小速度）
     * 4. ACTION_POINTER_UP: 处理多指时切换活动手指
     * 5. ACTION_CANCEL: 清理状态
     * 
     * @param event 触摸屏事件
     * @return true表示事件已处理
     */
    public final boolean handleTouchEvent(MotionEvent event)
    {
        // 获取事件类型（去除多指标志）
        int action = event.getAction() & 0xff;
        
        // 根据事件类型执行相应操作
        switch (action) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                // 记录当前活动的手指ID
                this.activePointerId = event.getPointerId(0);
                
                // 初始化速度追踪器（用于计算惯性滚动速度）
                this.velocityTracker = VelocityTracker.obtain();
                // Seeding the tracker with the down event makes the later velocity cover the
                // gesture from touch-down.
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                }
                
                // 记录起始触摸位置
                this.lastX = getX(event);
                // The start position is the reference for the slop test: lastX/lastY do not move
                // until dragging starts, so small moves add up against the down point.
                this.lastY = getY(event);
                
                // 重置拖动标志
                this.dragStarted = false;
                break;

            // 手指移动
            case MotionEvent.ACTION_MOVE:
                // 获取当前触摸位置
                float x = getX(event);
                float y = getY(event);

                // 计算移动距离
                float dx = x - this.lastX;
                float dy = y - this.lastY;

                // 检查是否达到拖动阈值（防止轻微抖动触发）
                if (!this.dragStarted) {
                    // With touchSlop 8, a move of dx 5, dy 6 gives about 7.81 and is ignored; a
                    // later move reaching dx 6, dy 6 from the down point gives about 8.49, starts
                    // the drag and is delivered at once as lineTo(6, 6).
                    double magnitude = Math.sqrt(dx * dx + dy * dy);
                    if (magnitude >= this.touchSlop) {
                        this.dragStarted = true;
                    }
                }

                // 触发拖动事件通知监听器
                if (this.dragStarted) {
                    // Once dragging, each move sends only the delta since the last delivered
                    // position and then advances that position, so deltas never overlap.
                    listener.lineTo(dx, dy);
                    // 更新上次触摸位置
                    this.lastX = x;
                    this.lastY = y;

                    // 将触摸事件添加到速度追踪器（用于计算惯性速度）
                    if (this.velocityTracker != null) {
                        // Move samples reach the tracker only after the drag has started, so the
                        // fling velocity comes from the down sample plus the dragged motion.
                        this.velocityTracker.addMovement(event);
                    }
                }
                break;

            // 手指抬起
            case MotionEvent.ACTION_UP:
                // Clearing the id makes the index update at the end fall back to looking up
                // pointer id 0.
                this.activePointerId = -1;

                // 如果正在拖动，检查是否触发惯性滚动
                if (this.dragStarted && this.velocityTracker != null) {
                    // 更新最终触摸位置
                    this.lastX = getX(event);
                    this.lastY = getY(event);

                    // 将最后一个触摸事件添加到速度追踪器
                    this.velocityTracker.addMovement(event);
                    
                    // 计算当前速度（像素/秒）
                    this.velocityTracker.computeCurrentVelocity(1000);
                    
                    // After computeCurrentVelocity(1000) these are pixels per second.
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    // The faster axis decides the fling: vX -1200 and vY 300 give v 1200, which
                    // passes a minimum of 150 and produces cubicTo(lastX, lastY, 1200, -300), with
                    // the velocity negated on both axes.
                    float v = Math.max(Math.abs(vX), Math.abs(vY));

                    // 如果速度达到阈值，触发惯性滚动
                    if (v >= this.minFlingVelocity) {
                        listener.cubicTo(this.lastX, this.lastY, -vX, -vY);
                    }
                }

                // 清理速度追踪器
                if (this.velocityTracker != null) {
                    // Recycling returns the tracker to the system pool, and nulling the field
                    // keeps later events from touching the recycled instance.
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            
            case MotionEvent.ACTION_POINTER_UP:
                // 多指抬起：处理活动手指切换
                int index = ViewChecks.getHighByte(event.getAction());
                // Only the tracked pointer leaving matters; if another finger lifts, the active
                // pointer and last position stay unchanged.
                if (event.getPointerId(index) == this.activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int newIndex = index == 0 ? 1 : 0;
                    // The replacement is the other of the first two pointers, and its position
                    // becomes the new reference so the next move delta does not jump by the
                    // distance between the fingers.
                    this.activePointerId = event.getPointerId(newIndex);
                    this.lastX = event.getX(newIndex);
                    this.lastY = event.getY(newIndex);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // 触摸事件被取消（如系统中断），清理状态
                this.activePointerId = -1;
                
                // Cancel clears the pointer and tracker like up does, but sends no fling.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }

        // Update the active pointer index to match if the pointer ID has
        // changed
        this.activePointerIndex = event.findPointerIndex(this.activePointerId == -1 ? 0 :
                this.activePointerId);

        // Every event is reported as consumed, whatever its action, so the caller keeps getting
        // the rest of the gesture.
        return true;
    }

    // ==================== 状态查询方法 ====================

    /**
     * 检查是否正在拖动
     * 
     * @return true表示正在拖动，false表示未拖动
     */
    public boolean isDragging()
    {
        // dragStarted is reset only by ACTION_DOWN, so this stays true after the finger lifts
        // until the next touch begins.
        return this.dragStarted;
    }

    /**
     * 检查是否正在缩放
     * 
     * @return true表示正在缩放，false表示未缩放
     */
    public boolean isScaleInProgress()
    {
        // Reflects the detector's own state, which is true between its scale begin and end.
        return this.scaleDetector.isInProgress();
    }
}
