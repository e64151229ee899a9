/*
 * Draws a round connect button that repaints its body and an overlay effect on every frame
 * according to a ConnectionStatus, and plays scale animations on press and release. The
 * constructor reads colors and text settings from styled attributes and builds three equal-length
 * color ramps: normal, error and disabled. When the view becomes visible it starts an endlessly
 * repeating ValueAnimator with a ProgressUpdateListener attached, and cancels it again when the
 * view is hidden or detached. Each onDraw call both paints and moves the shared counters forward
 * by one step. Those counters are fields, so switching status keeps them where they were rather
 * than restarting.
 */
package com.xz.styx.v.widget

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import com.xz.styx.R

import app.listeners.ProgressUpdateListener

/**
 * Only the constructor that takes an AttributeSet exists, so the view can be inflated from layout
 * XML but cannot be created from a Context alone.
 */
class ConnectBtnView : View {

    /**
     * Kotlin runs the property initializers below before this body, so frameInOneSecond and
     * gradientToEndColorSecond already hold 60 and 3 when the ramps are sized here, and the values
     * assigned here replace the field defaults.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        // Attributes are read by raw positions 0 to 6 of the ConnectBtnView styleable, and the
        // TypedArray is recycled as soon as reading ends.
        val typeArr = context.obtainStyledAttributes(attr, R.styleable.ConnectBtnView)
        btnStartColor = typeArr.getColor(6, Color.WHITE)
        btnEndColor = typeArr.getColor(3, Color.BLACK)
        // The disabled pair ignores the attributes and always runs from light gray to dark gray.
        disabledStartColor = Color.LTGRAY
        disabledEndColor = Color.DKGRAY
        errorStartColor = typeArr.getColor(5, Color.WHITE)
        errorEndColor = typeArr.getColor(4, Color.BLACK)
        btnText = typeArr.getString(2)
        btnTextColor = typeArr.getColor(1, Color.WHITE)
        btnTextSize = typeArr.getDimension(0, 30f)
        typeArr.recycle()
        curPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.BLACK
            strokeWidth = 1f
            style = Paint.Style.FILL_AND_STROKE
        }

        shinePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.BLACK
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        connectingPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.BLACK
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        arcPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.RED
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        btnTextPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = btnTextColor
            textSize = btnTextSize
            style = Paint.Style.FILL_AND_STROKE
        }

        // Each ramp has 60 * 3 = 180 entries. They are filled with the start color first and
        // overwritten by the loops below.
        gradientColors = Array(frameInOneSecond * gradientToEndColorSecond) {
            btnStartColor
        }

        gradientErrorColors = Array(frameInOneSecond * gradientToEndColorSecond) {
            errorStartColor
        }

        gradientDisabledColors = Array(frameInOneSecond * gradientToEndColorSecond) {
            disabledStartColor
        }

        // Each channel moves by (end - start) / 180 per entry. For a red channel going from 255 to
        // 0 that is -1.4167, so entry 179 holds 255 - 253.58 = 1.42, which truncates to 1. The
        // last entry therefore stops one step short of the end color.
        val redInterval = (Color.red(btnEndColor) - Color.red(btnStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        val greenInterval = (Color.green(btnEndColor) - Color.green(btnStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        val blueInterval = (Color.blue(btnEndColor) - Color.blue(btnStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        // Color.rgb makes every ramp entry fully opaque, so any alpha in the attribute colors is
        // dropped.
        repeat(frameInOneSecond * gradientToEndColorSecond) {
            val red = Color.red(btnStartColor) + redInterval * it
            val green = Color.green(btnStartColor) + greenInterval * it
            val blue = Color.blue(btnStartColor) + blueInterval * it
            gradientColors[it] = Color.rgb(red.toInt(), green.toInt(), blue.toInt())
        }

        // Same interpolation as the normal ramp, here from the error start color to the error end
        // color.
        val redErrorInterval = (Color.red(errorEndColor) - Color.red(errorStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        val greenErrorInterval = (Color.green(errorEndColor) - Color.green(errorStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        val blueErrorInterval = (Color.blue(errorEndColor) - Color.blue(errorStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        repeat(frameInOneSecond * gradientToEndColorSecond) {
            val red = Color.red(errorStartColor) + redErrorInterval * it
            val green = Color.green(errorStartColor) + greenErrorInterval * it
            val blue = Color.blue(errorStartColor) + blueErrorInterval * it
            gradientErrorColors[it] = Color.rgb(red.toInt(), green.toInt(), blue.toInt())
        }

        // Same interpolation again, here between the two fixed grays.
        val redDisabledInterval = (Color.red(disabledEndColor) - Color.red(disabledStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        val greenDisabledInterval = (Color.green(disabledEndColor) - Color.green(disabledStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        val blueDisabledInterval = (Color.blue(disabledEndColor) - Color.blue(disabledStartColor)).toFloat() / frameInOneSecond / gradientToEndColorSecond
        repeat(frameInOneSecond * gradientToEndColorSecond) {
            val red = Color.red(disabledStartColor) + redDisabledInterval * it
            val green = Color.green(disabledStartColor) + greenDisabledInterval * it
            val blue = Color.blue(disabledStartColor) + blueDisabledInterval * it
            gradientDisabledColors[it] = Color.rgb(red.toInt(), green.toInt(), blue.toInt())
        }

        btnCurrentStartColor = btnStartColor
    }

    lateinit var curPaint: Paint
    lateinit var shinePaint: Paint
    lateinit var connectingPaint: Paint
    lateinit var arcPaint: Paint
    lateinit var btnTextPaint: Paint
    var btnStartColor: Int = Color.WHITE
    var btnEndColor = Color.BLACK
    private var disabledStartColor: Int = Color.LTGRAY
    private var disabledEndColor = Color.DKGRAY
    private var errorStartColor: Int = Color.WHITE
    private var errorEndColor = Color.BLACK
    var btnCurrentStartColor: Int = Color.WHITE
    var btnText: String? = null
    var btnTextColor = Color.WHITE
    var btnTextSize = 30f
    /**
     * One index is shared by all three ramps. Because they all have 180 entries, it stays valid
     * whichever status is drawn.
     */
    var currentGradientColorIndex = 0
    var frameInOneSecond = 60
    var gradientToEndColorSecond = 3 //seconds needed to reach the end color
    lateinit var gradientColors: Array<Int>
    lateinit var gradientErrorColors: Array<Int>
    lateinit var gradientDisabledColors: Array<Int>
    /**
     * shineDirection drives only the Connected glow, while gradientDirection decides whether the
     * ramp index counts up or down.
     */
    var shineDirection = PulseDirection.Swell
    var gradientDirection = PulseDirection.Swell
    var shineRadiusStep = 0f
    private var connectingRotation: Float = 0f
    @JvmField
    var connectingSweep = 1f
    var arcStep = 0f
    var deltaArcStep = 0.3f
    var arcAlpha = 150

    /**
     * Read on every draw, so a new value takes effect on the next frame. The ramp index and arc
     * counters carry over rather than restart.
     */
    @JvmField
    var status: ConnectionStatus = ConnectionStatus.NotConnected

    var connectBtnAnimator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The radius comes from the height alone, so height 500 gives 250 * 0.8 = 200, leaving a
        // 20 % margin for the ripples and glow drawn outside the body.
        val realRadius = (height / 2f) * 0.8f
        canvas?.let {
            //draw main body
            when {
                // Each branch repaints the body and advances its own counters once per draw call.
                status == ConnectionStatus.NotConnected -> {
                    drawGradientCircle(it, realRadius)
                    val arcInterval = realRadius * 0.04f
                    // The ripple ring moves outward with acceleration. arcStep after k frames is
                    // 0.3k + 0.005k(k - 1), and with radius 200 it resets once it reaches 0.2 *
                    // 200 - 8 = 32, which takes 56 frames (32.2).
                    arcStep += deltaArcStep
                    deltaArcStep += 0.01f
                    arcAlpha -= 2
                    if (arcStep + arcInterval >= realRadius * 0.2f) {
                        arcStep = 0f
                        deltaArcStep = 0.3f
                        arcAlpha = 150
                    }
                    if (arcAlpha <= 0) {
                        arcAlpha = 0
                    }
                    // The same inset serves for both axes, so the ring is centred on the view only
                    // when width equals height.
                    val left = width / 2f - realRadius - arcStep
                    arcPaint.apply {
                        strokeWidth = arcInterval
                        // Along the radius the ring fades from transparent at the centre to the
                        // opaque end color at 75 % of half the width, then back to transparent at
                        // 90 %.
                        shader = RadialGradient(width / 2f, height / 2f, width / 2f,
                            intArrayOf(
                                Color.TRANSPARENT,
                                Color.rgb(
                                    Color.red(btnEndColor),
                                    Color.green(btnEndColor),
                                    Color.blue(btnEndColor)
                                ),
                                Color.TRANSPARENT
                            ),
                            floatArrayOf(0f, 0.75f, 0.9f),
                            Shader.TileMode.MIRROR)
                    }
                    it.drawArc(RectF(left, left, (width - left), (height - left)), 0f, 360f, false, arcPaint)
                }
                status == ConnectionStatus.Disabled -> {
                    val size = gradientDisabledColors.size
                    // Same bouncing ramp walk as drawGradientCircle, but over the gray ramp with
                    // the dark gray rim.
                    btnCurrentStartColor = gradientDisabledColors[currentGradientColorIndex]
                    currentGradientColorIndex += when (gradientDirection) {
                        PulseDirection.Shink -> -1
                        PulseDirection.Swell -> 1
                    }
                    if (currentGradientColorIndex >= gradientDisabledColors.size - 1) {
                        gradientDirection = PulseDirection.Shink
                    } else if (currentGradientColorIndex <= 0) {
                        gradientDirection = PulseDirection.Swell
                    }
                    // The fill shades from the current ramp color at the centre to the disabled
                    // end color at the rim.
                    curPaint.shader = RadialGradient(width / 2f, height / 2f, realRadius, btnCurrentStartColor,
                        disabledEndColor, Shader.TileMode.MIRROR)
                    it.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), realRadius, curPaint)
                    val arcInterval = realRadius * 0.04f
                    arcStep += deltaArcStep
                    deltaArcStep += 0.01f
                    arcAlpha -= 2
                    if (arcStep + arcInterval >= realRadius * 0.2f) {
                        arcStep = 0f
                        deltaArcStep = 0.3f
                        arcAlpha = 150
                    }
                    if (arcAlpha <= 0) {
                        arcAlpha = 0
                    }
                    // Same ripple geometry as the NotConnected branch, tinted with the dark gray
                    // end color.
                    val left = width / 2f - realRadius - arcStep
                    arcPaint.apply {
                        strokeWidth = arcInterval
                        shader = RadialGradient(width / 2f, height / 2f, width / 2f,
                            intArrayOf(
                                Color.TRANSPARENT,
                                Color.rgb(
                                    Color.red(disabledEndColor),
                                    Color.green(disabledEndColor),
                                    Color.blue(disabledEndColor)
                                ),
                                Color.TRANSPARENT
                            ),
                            floatArrayOf(0f, 0.75f, 0.9f),
                            Shader.TileMode.MIRROR)
                    }
                    it.drawArc(RectF(left, left, (width - left), (height - left)), 0f, 360f, false, arcPaint)
                }
                status == ConnectionStatus.Connected -> {
                    drawGradientCircle(it, realRadius)
                    //ruffle Effect
                    val ruffleInterval = realRadius * 0.1f
                    // The glow thickness changes by 0.3 % of the radius per frame. With radius
                    // 200, each step is 0.6 and the base thickness is 20.
                    shineRadiusStep += when (shineDirection) {
                        PulseDirection.Shink -> -realRadius * 0.003f
                        PulseDirection.Swell -> realRadius * 0.003f
                    }
                    val finalRuffleHeight = ruffleInterval + shineRadiusStep
                    // The thickness bounces between 0.05 and 0.2 * radius. With radius 200 that is
                    // about 34 frames from 20 up to 40 and then about 67 frames down to 0.05.
                    if (finalRuffleHeight >= realRadius * 0.2f) {
                        shineDirection = PulseDirection.Shink
                    } else if (finalRuffleHeight <= 0.05f) {
                        shineDirection = PulseDirection.Swell
                    }
                    shinePaint.apply {
                        strokeWidth = finalRuffleHeight
                        shader =
                            RadialGradient(width / 2f, height / 2f, realRadius + finalRuffleHeight,
                                intArrayOf(
                                    Color.TRANSPARENT,
                                    btnEndColor,
                                    Color.argb(
                                        10,
                                        Color.red(btnEndColor),
                                        Color.green(btnEndColor),
                                        Color.blue(btnEndColor)
                                    )
                                ),
                                floatArrayOf(0f, 0.8f, 1.0f),
                                Shader.TileMode.MIRROR)
                    }
                    // Stroking at radius r + h/2 with width h puts the glow's inner edge exactly
                    // on the body's rim.
                    it.drawCircle((width / 2).toFloat(), (height / 2).toFloat(),
                        realRadius + finalRuffleHeight / 2f, shinePaint)
                }
                // Connecting and Stopping look the same: the pulsing body plus the spinning arc.
                status == ConnectionStatus.Connecting || status == ConnectionStatus.Stopping -> {
                    drawGradientCircle(it, realRadius)
                    drawConnectingArc(it, realRadius)
                }
                status == ConnectionStatus.Error -> {
                    val size = gradientErrorColors.size
                    // Mirrors the Disabled branch, using the error ramp and the error end color
                    // for the fill and the ripple.
                    btnCurrentStartColor = gradientErrorColors[currentGradientColorIndex]
                    currentGradientColorIndex += when (gradientDirection) {
                        PulseDirection.Shink -> -1
                        PulseDirection.Swell -> 1
                    }
                    if (currentGradientColorIndex >= gradientErrorColors.size - 1) {
                        gradientDirection = PulseDirection.Shink
                    } else if (currentGradientColorIndex <= 0) {
                        gradientDirection = PulseDirection.Swell
                    }
                    curPaint.shader = RadialGradient(width / 2f, height / 2f, realRadius,
                        btnCurrentStartColor, errorEndColor, Shader.TileMode.MIRROR)
                    it.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), realRadius, curPaint)
                    val arcInterval = realRadius * 0.04f
                    arcStep += deltaArcStep
                    deltaArcStep += 0.01f
                    arcAlpha -= 2
                    if (arcStep + arcInterval >= realRadius * 0.2f) {
                        arcStep = 0f
                        deltaArcStep = 0.3f
                        arcAlpha = 150
                    }
                    if (arcAlpha <= 0) {
                        arcAlpha = 0
                    }
                    val left = width / 2f - realRadius - arcStep
                    arcPaint.apply {
                        strokeWidth = arcInterval
                        shader = RadialGradient(width / 2f, height / 2f, width / 2f,
                            intArrayOf(
                                Color.TRANSPARENT,
                                Color.rgb(
                                    Color.red(errorEndColor),
                                    Color.green(errorEndColor),
                                    Color.blue(errorEndColor)
                                ),
                                Color.TRANSPARENT
                            ),
                            floatArrayOf(0f, 0.75f, 0.9f),
                            Shader.TileMode.MIRROR)
                    }
                    it.drawArc(RectF(left, left, (width - left), (height - left)), 0f, 360f, false, arcPaint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // visibility here can also reflect a change on an ancestor, since the change is reported
        // for changedView rather than only for this view.
        if (visibility == View.VISIBLE) {
            // Any running ticker is cancelled before a new one is made, so repeated visibility
            // changes never stack two tickers.
            if (connectBtnAnimator?.isRunning == true) {
                connectBtnAnimator?.apply {
                    cancel()
                }
                connectBtnAnimator = null
            }
            // The 0..100 values are ignored. The animator only serves as a frame tick, repeating
            // every 1000/60 = 16 ms until the view becomes invisible or leaves its window.
            connectBtnAnimator = ValueAnimator.ofInt(0, 100).apply {
                duration = 1000 / frameInOneSecond.toLong()
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener(ProgressUpdateListener(this@ConnectBtnView))
                start()
            }

        } else {
            // Hidden or gone views stop the ticker, so no frames are requested while nothing is
            // shown.
            if (connectBtnAnimator?.isRunning == true) {
                connectBtnAnimator?.apply {
                    cancel()
                }
                connectBtnAnimator = null
            }
        }
    }

    /** A view that leaves its window stops its frames; attaching again starts them anew. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        connectBtnAnimator?.cancel()
        connectBtnAnimator = null
    }

    fun drawConnectingArc(canvas: Canvas, realRadius: Float) {
        // With radius 200, the stroke is 16 px wide and centred 200 + 8 + 2 = 210 px from the
        // middle, leaving a 2 px gap outside the body.
        val radiusStep = realRadius * 0.08f
        val left = width / 2f - realRadius - radiusStep / 2f - realRadius * 0.01f
        connectingPaint.strokeWidth = radiusStep
        // The spin accelerates. The per-frame angle starts at 1°, grows by 0.1° each frame and is
        // capped at 20° after 190 frames, while the total rotation keeps growing.
        connectingRotation += connectingSweep
        connectingSweep += 0.1f
        if (connectingSweep >= 20f) {
            connectingSweep = 20f
        }
        // The sweep starts at 0° and fades from a transparent to an opaque end color, giving the
        // arc a fading tail once it is rotated.
        val sweepGradient = SweepGradient(width.toFloat() / 2f, height.toFloat() / 2f,
            Color.argb(0, Color.red(btnEndColor), Color.green(btnEndColor), Color.blue(btnEndColor)),
            btnEndColor)
        val ruffleGradient = RadialGradient(width / 2f, height / 2f, realRadius + radiusStep,
            intArrayOf(Color.TRANSPARENT, btnEndColor, Color.argb(0, Color.red(btnEndColor),
                Color.green(btnEndColor), Color.blue(btnEndColor))),
            floatArrayOf(0f, realRadius / (realRadius + radiusStep), 1.0f),
            Shader.TileMode.MIRROR)
        connectingPaint.shader = sweepGradient
        // The shader's local matrix is read into a new Matrix, then translated to the origin,
        // rotated and translated back. This turns the gradient about the view centre by the same
        // angle as the arc, so the fade stays aligned with it.
        val matrix = Matrix()
        connectingPaint.shader.getLocalMatrix(matrix)
        matrix.postTranslate(-width / 2f, -height / 2f)
        matrix.postRotate(connectingRotation)
        matrix.postTranslate(width / 2f, height / 2f)
        connectingPaint.shader.setLocalMatrix(matrix)
        // A half circle is drawn starting at the current rotation angle, so its start moves with
        // the rotation.
        canvas.drawArc(RectF(left, left, width - left, height - left), connectingRotation, 180f,
            false, connectingPaint)
    }

    fun drawGradientCircle(canvas: Canvas, realRadius: Float) {
        val size = gradientColors.size
        // The index bounces inside 0..179. At 178 it reads 178, moves to 179 and turns around,
        // then reads 179 and moves to 178. At 1 it reads 1, drops to 0 and turns upward again.
        btnCurrentStartColor = gradientColors[currentGradientColorIndex]
        currentGradientColorIndex += when (gradientDirection) {
            PulseDirection.Shink -> -1
            PulseDirection.Swell -> 1
        }
        if (currentGradientColorIndex >= gradientColors.size - 1) {
            gradientDirection = PulseDirection.Shink
        } else if (currentGradientColorIndex <= 0) {
            gradientDirection = PulseDirection.Swell
        }
        // The fill shades from the current ramp color at the centre to btnEndColor at the rim, so
        // the walk through the ramp makes the centre pulse.
        curPaint.shader = RadialGradient(width / 2f, height / 2f, realRadius,
            btnCurrentStartColor, btnEndColor, Shader.TileMode.MIRROR)
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), realRadius, curPaint)
    }

    @SuppressLint("ResourceType")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Press and release each inflate a fresh animator aimed at this view. The resource must
        // inflate to an AnimatorSet, otherwise the cast throws ClassCastException.
        event?.apply {
            if (action == MotionEvent.ACTION_DOWN) {
                val animator = AnimatorInflater.loadAnimator(context, R.anim.shink_size)
                (animator as AnimatorSet).apply {
                    setTarget(this@ConnectBtnView)
                    start()
                }
            } else if (action == MotionEvent.ACTION_UP) {
                val animator = AnimatorInflater.loadAnimator(context, R.anim.swell_size)
                (animator as AnimatorSet).apply {
                    setTarget(this@ConnectBtnView)
                    start()
                }
            }
        }
        // Returning true even for ACTION_DOWN keeps this view receiving the rest of the gesture,
        // so the ACTION_UP that starts the release animation always arrives here.
        super.dispatchTouchEvent(event)
        return true
    }

    /**
     * Used as a sign: Shink steps counters down and Swell steps them up.
     */
    enum class PulseDirection {
        Shink, Swell
    }

    enum class ConnectionStatus {
        NotConnected, Disabled, Connecting, Connected, Stopping, Error
    }

    companion object {
        const val INITIAL_STEP = 0
    }
}
