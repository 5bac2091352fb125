/*
 * Draws a screen-sized panel filled with a vertical blue-to-dark gradient and outlined by an
 * open-topped path, with translucent white circles rising through it. onSizeChanged builds the
 * outline, the fill and the rectangle the bubbles move in; until it has run, no bubbles are
 * created. A background thread, started on attach and interrupted on detach, wakes every frame to
 * maybe add a bubble and move all bubbles, both under the list's lock, then requests a redraw. On
 * the UI thread, onDraw paints the fill, the outline and a locked snapshot of the bubbles.
 */
package com.free.voice.translator.bubble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Random;

public class BubbleView extends View {
    // 1.气泡
    private ArrayList<Bubble> bubbles; // 气泡链表（初始化：构造函数）
    private int maxRadius; // 气泡最大半径（初始化：构造函数）
    private int minRadius; // 气泡最小半径（初始化：构造函数）
    private int maxBubbles; // 链表同屏存在的最多气泡个数（初始化：构造函数）
    private int frameDelay; // 气泡延迟毫秒数（自定义）
    private int maxSpeed; // 气泡运动的最大速度
    private int circleAlpha; // 气泡的透明度（自定义）
    private RectF bounds; // 气泡的“合法运动边界”（初始化：onSizeChanged（））
    private RectF flowRect; // 气泡缓存矩形（初始化：构造函数；更新：onSizeChanged（））
    private Paint circlePaint; // 气泡画笔（初始化、赋值：构造函数）

    // 2.背景
    private float screenWidth; // 背景矩形的宽度 = 手机屏幕宽度（初始化：构造函数）
    private float screenHeight; // 背景矩形的高度 = 手机屏幕高度 - 手机状态栏高度（初始化：构造函数）
    private float strokeWidth; // 画笔：画笔的线宽度（初始化、赋值：构造函数）
    private float cornerRadius; // 背景矩形的圆角半径（初始化：构造函数）
    private float cornerOffset; // 修正值
    private float fillHeight; // 矩形：背景矩形的填充高度（初始化：构造函数）
    private Path outlinePath; // 路径：背景路径（初始化：构造函数）
    private Path fillPath; // 路径：背景路径的填充路径（初始化：构造函数）
    private Paint fillPaint; // 画笔：填充画笔（初始化、赋值：构造函数）
    private Paint strokePaint; // 画笔：背景画笔（初始化：构造函数）

    // 3.气泡线程
    private Thread animThread; // 气泡动画线程（初始化：startAnimation()）

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化气泡变量
        maxRadius = 30;
        minRadius = 5;
        maxBubbles = 30;
        frameDelay = 20;
        maxSpeed = 5;
        circleAlpha = 128;
        bubbles = new ArrayList<>();
        random = new Random();
        flowRect = new RectF();
        screenWidth = ScreenUtils.getScreenWidth();
        // The panel is sized from the screen, not from this view, and is centred on the view in
        // onSizeChanged.
        screenHeight = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight();
        // 编写画笔
        initCirclePaint();

        //初始化背景变量
        strokeWidth = 0;
        // With stroke width, corner radius and offset all zero, the quadratic corner segments
        // collapse to points and the outline is a plain rectangle open at the top.
        cornerRadius = 0;
        cornerOffset = 0;
        // Filling the whole panel height makes the fill and the bubble rectangle reach from the
        // panel's top to its bottom.
        fillHeight = screenHeight;

        //初始化背景
        outlinePath = new Path();//背景路径
        fillPath = new Path();//填充路径
        strokePaint = new Paint();//背景笔
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();//填充笔
        fillPaint.setAntiAlias(true);
    }

    // 3.绘制气泡
    private void drawBubbles(Canvas canvas) {
        // 避免传入气泡链表时，原链表被修改导致报错
        // The animation thread adds and removes bubbles under the list's lock, so the copy is
        // taken under it too, and this draws that snapshot.
        ArrayList<Bubble> bubblesCopy;
        synchronized (bubbles) {
            bubblesCopy = new ArrayList<>(bubbles);
        }
        // 遍历链表中所有气泡
        for (Bubble bubble : bubblesCopy) {
            if (bubble == null) continue;
            // 在画布上绘制气泡
            canvas.drawCircle(bubble.x, bubble.y, bubble.radius, circlePaint);
        }
    }

    /**
     * An alpha of 128 out of 255 makes each circle about half transparent white.
     */
    private void initCirclePaint() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAlpha(circleAlpha);
    }

    private Random random;

    // 2.更新气泡
    private void updateBubbles() {
        // 遍历气泡链表
        ArrayList<Bubble> bubblesCopy = new ArrayList<>(bubbles);
        // Runs only while holding the bubbles lock. It iterates a copy so that removing from the
        // real list does not disturb the loop; each bubble is either removed or moved up by speed
        // and sideways by dx.
        for (Bubble bubble : bubblesCopy) {
            // 删除达到预设值处的气泡
            if (bubble.y - bubble.speed <= flowRect.top + bubble.radius) {
                bubbles.remove(bubble);
                continue;
            }
            //修改气泡的运动轨迹（以便更加自然）
            int index = bubbles.indexOf(bubble); // 获取气泡在链表中的位置
            // The x position is clamped so the circle stays inside the side edges: left 0, radius
            // 10, zero stroke, x 10.5 and dx -0.8 give 9.7 <= 10, so x is pinned at 10 and stays
            // there while dx keeps pointing left.
            if (bubble.x + bubble.dx <= flowRect.left + bubble.radius + strokeWidth / 2) {
                bubble.x = flowRect.left + bubble.radius + strokeWidth / 2;
            } else if (bubble.x + bubble.dx >= flowRect.right - bubble.radius - strokeWidth / 2) {
                bubble.x = flowRect.right - bubble.radius - strokeWidth / 2;
            } else {
                bubble.x += bubble.dx;
            }

            bubble.y -= bubble.speed;
            bubbles.set(index, bubble); // 将修改过后的气泡放回列表
        }
    }

    /**
     * Mutable per-bubble state, changed only by the animation thread under the list lock.
     */
    private class Bubble {
        int radius;    // 半径
        float dx;      // 每次位置的变化量
        float speed;   // 运动速度：正在上升
        float x, y;    // 中心点
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(); // 开启动画线程
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(); // 关闭动画线程
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(fillPath, fillPaint);//填充
        canvas.drawPath(outlinePath, strokePaint);//背景
        drawBubbles(canvas); // 绘制气泡
    }

    // 51.气泡*背景：确定、绘制“合法运动边界”
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 1.创建“合法运动边界”
        bounds = new RectF(getPaddingLeft(),
                getPaddingTop(),
                w - getPaddingRight(),
                h - getPaddingBottom());

        // The panel is the screen size centred on the view's padded bounds, so in a view smaller
        // than the screen it extends past the view's edges.
        float minX = (bounds.centerX() - screenWidth / 2);
        float minY = (bounds.centerY() - screenHeight / 2);
        float maxX = (bounds.centerX() + screenWidth / 2);
        float maxY = (bounds.centerY() + screenHeight / 2);

        //构建背景路径，确定“边界”（顶部不闭合）
        outlinePath.reset();
        // The outline starts and ends at the top corners, bending outward by cornerOffset, and has
        // no top edge.
        outlinePath.moveTo(minX - cornerOffset, minY - cornerOffset);
        outlinePath.quadTo(minX, minY - cornerOffset, minX, minY);
        outlinePath.lineTo(minX, maxY - cornerRadius);
        outlinePath.quadTo(minX, maxY, minX + cornerRadius, maxY);//画圆角
        outlinePath.lineTo(maxX - cornerRadius, maxY);
        outlinePath.quadTo(maxX, maxY, maxX, maxY - cornerRadius);
        outlinePath.lineTo(maxX, minY);
        outlinePath.quadTo(maxX, minY - cornerOffset, maxX + cornerOffset, minY - cornerOffset);

        //构建填充路径
        fillPath.reset();
        // The fill runs down from fillHeight above the bottom and round the lower corners; close()
        // then adds the top edge that the outline lacks.
        fillPath.moveTo(minX, maxY - fillHeight);
        fillPath.lineTo(minX, maxY - cornerRadius);
        fillPath.quadTo(minX, maxY, minX + cornerRadius, maxY);
        fillPath.lineTo(maxX - cornerRadius, maxY);
        fillPath.quadTo(maxX, maxY, maxX, maxY - cornerRadius);
        fillPath.lineTo(maxX, maxY - fillHeight);
        fillPath.close();

        //渐变
        flowRect.set(minX, maxY - fillHeight, maxX, maxY);
        Shader shader = new LinearGradient(flowRect.centerX(), flowRect.top, flowRect.centerX(), flowRect.bottom, 0xff4286f4, 0xff373b44, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
    }

    // 气泡：开启新线程以活动为气泡运动
    private void startAnimation() {
        // 若已经存在气泡线程（防止重复开启线程）
        stopAnimation(); // 无线程时，不受影响
        // The loop ends only when an interrupt surfaces as InterruptedException from sleep; an
        // interrupt that arrives during a pass makes the next sleep throw at once.
        animThread = new Thread() {
            @Override
            public void run() {
                try {
                    // 反复执行
                    while (true) {
                        sleep(frameDelay); // 停留
                        // One pass at a time, also when an interrupted thread overlaps the next.
                        synchronized (bubbles) {
                            spawnBubble(); // 生成气泡
                            updateBubbles(); // 更新气泡
                        }
                        // postInvalidate is used because this runs off the UI thread; onDraw then
                        // takes its own snapshot under the lock.
                        postInvalidate(); // 重绘
                    }
                } catch (InterruptedException exc) {
                    System.out.println("Bubble线程结束");
                }
            }
        };
        animThread.start();
    }

    // 44.气泡：关闭气泡线程
    private void stopAnimation() {
        // This only requests the stop and does not wait, so the old thread may finish its current
        // pass after this returns.
        if (animThread == null) {
            return;
        }
        animThread.interrupt();
        animThread = null;
    }

    // 43.气泡：延迟新创造气泡
    private void spawnBubble() {
        // Called under the lock once per frame; it creates nothing until onSizeChanged has set
        // bounds and flowRect.
        if (bounds == null) return; // 未确定气泡运动边界，则直接返回
        if (bubbles.size() >= maxBubbles) return; // 气泡个数达到界限，则直接返回
        // Only about 5 frames in 100 get past this check, so at a 20 ms delay a new bubble appears
        // roughly every 400 ms on average, with at most 30 alive.
        if (random.nextFloat() < 0.95) return; // 避免一次性释放大量气泡（气泡出现频率）
        // 随机创造一个新的气泡
        Bubble newBbl = new Bubble();
        // 1.随机生成半径
        int radius = random.nextInt(maxRadius - minRadius) + minRadius;
        // 2.随机生成气泡移动速度
        float speed;
        // The draw repeats until the speed is at least 1, so speeds lie in [1, 5) pixels per
        // frame.
        do {
            speed = random.nextFloat() * maxSpeed;
        } while (speed < 1);
        // 3.确定气泡属性
        newBbl.radius = radius;
        newBbl.speed = speed;
        // A new bubble starts centred horizontally, with its lowest point on the fill's bottom
        // edge.
        newBbl.x = flowRect.centerX();
        newBbl.y = flowRect.bottom - radius - strokeWidth / 2;
        float dx = random.nextFloat(); // 获取一个0到1之间的浮点数
        dx -= 0.5f; // 将取值范围设定在-0.5到0.5之间
        while (dx == 0) dx = random.nextFloat() - 0.5f; // 不允许取值为0（X轴方向若是0，将无法做“随机移动”）
        // The final dx lies in [-1, 1) and is never 0, so each bubble drifts steadily to one side
        // until it is clamped.
        dx *= 2; // 让取值范围扩大一倍（将取值范围设定在-1到1之间）
        newBbl.dx = dx;
        // 4.将创建好的气泡加入气泡链表
        bubbles.add(newBbl);
    }
}
