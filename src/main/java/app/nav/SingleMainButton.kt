/*
 * Draws a button from three stacked layers: a primary-coloured rounded square, an Android
 * ButtonView, and a transparent clickable square of the same size on top. The ButtonView wraps an
 * ImageView and is built once in remember. AndroidView hands that view out, and its update step
 * re-applies enabled and passes the view to setViewTranslatable. The whole layout is clipped by a
 * path built from the four flags in LocalConfigurationState. The path uses pixel copies of the
 * squares' dp sizes and margins, so the clip lines up with them.
 */
package app.nav

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import androidx.constraintlayout.compose.ConstraintLayout

import app.locals.LocalConfigurationState

import fr.lannevo.south_park.R

import kotlin.math.ceil

import wd.ButtonView

/**
 * Holds only the render composable, which JvmStatic also exposes as a static method to Java.
 */
object SingleMainButton
{
    @JvmStatic
    @Composable
    fun render(onClick: () -> Unit,
               setViewTranslatable: (ButtonView) -> Unit,
               enabled: Boolean = true)
    {
        val context = LocalContext.current
        // Pixels per dp, because the clip path works in pixels.
        val density = LocalDensity.current.density
        val flags = LocalConfigurationState.current
            .flags
        // Built once and kept across recompositions, so the factory below always hands back this
        // same ButtonView; the update below applies each new enabled value to it.
        val buttonView = remember()
        {
            ImageView(context)
                .apply {
                    setImageResource(R.drawable.ic_single_main)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // These params must be a ButtonView.LayoutParams, since the update step casts
                    // the first child's params to that type. Here they take only the enabled value
                    // of the first composition.
                    layoutParams = ButtonView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                        .apply { applyEnabled(enabled) }
                }
                .let { inner ->
                    ButtonView(context, null)
                        .apply {
                            layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                            // The ImageView becomes child 0, which the update step reads back with
                            // getChildAt(0).
                            addView(inner)
                        }
                }
        }
        // Clip outline: a set flag pulls its edge in to the square box below,
        // and a corner between two pulled-in edges is rounded
        val modifier = Modifier
            .clip(GenericShape { size, _ ->
                val cornerSize = 32F * density
                // These five sizes are the 32, 280, 36, 48 and 16 dp used by the two Box squares
                // below, converted to pixels. Change them together, or the clip stops matching the
                // squares.
                val shapeSize = 280F * density
                val sidePadding = 36F * density
                val topMargin = 48F * density
                val bottomMargin = density * 16F
                // Each flag moves a different edge: bottom moves the left edge, top the right
                // edge, left the top edge and right the bottom edge. A clear flag leaves that edge
                // at the full size.
                flags.let { (left, top, right, bottom) ->
                    val roundTopLeft = left && bottom
                    val roundTopRight = left && top
                    val roundBottomRight = right && top
                    val roundBottomLeft = right && bottom
                    // With density 2 the square is 560 px and the padding 72 px. A 1000 px width
                    // gives a left edge of ceil(440/2) = 220 and a right edge of 780, a centred
                    // 560 px span. At 600 px, not above 704, the edges sit 72 px in, like the
                    // square shrunk by widthIn.
                    val atLeftEdge = when
                    {
                        !bottom -> 0F
                        size.width <= 2 * sidePadding + shapeSize -> sidePadding
                        else -> ceil((size.width - shapeSize).div(2F))
                    }
                    val atRightEdge = when
                    {
                        !top -> size.width
                        size.width <= 2 * sidePadding + shapeSize -> size.width - sidePadding
                        else -> ceil((size.width + shapeSize).div(2F))
                    }
                    // The square is centred between the 48 dp top and 16 dp bottom margins. With
                    // density 2 and a height of 800 px, the top edge is ceil((800 - 32 + 96 - 560)
                    // / 2) = 152 and the bottom edge is 712.
                    val atTopEdge = when
                    {
                        !left -> 0F
                        else -> ceil((size.height - bottomMargin + topMargin - shapeSize).div(2F))
                    }
                    val atBottomEdge = when
                    {
                        !right -> size.height
                        else -> ceil((size.height - bottomMargin + topMargin + shapeSize).div(2F))
                    }
                    // The outline runs clockwise from the top-left. A rounded top-left starts one
                    // corner size to the right, so the last arc ends back at this point.
                    if (roundTopLeft) moveTo(x = atLeftEdge + cornerSize, y = atTopEdge)
                    else moveTo(x = atLeftEdge, y = atTopEdge)
                    if (roundTopRight)
                    {
                        lineTo(x = atRightEdge - cornerSize, y = atTopEdge)
                        // Each arc lies in the 2·cornerSize square inside its corner. From 270° a
                        // 90° sweep turns the top edge onto the right edge. The lineTo before it
                        // lands where the arc begins, so forceMoveTo false adds no extra segment.
                        arcTo(
                            rect = Rect(
                                left = atRightEdge - 2 * cornerSize,
                                top = atTopEdge,
                                right = atRightEdge,
                                bottom = 2 * cornerSize + atTopEdge),
                            startAngleDegrees = 270F,
                            sweepAngleDegrees = 90F,
                            forceMoveTo = false)
                    }
                    else lineTo(x = atRightEdge, y = atTopEdge)
                    if (roundBottomRight)
                    {
                        lineTo(x = atRightEdge, y = atBottomEdge - cornerSize)
                        // Sweeps from the right edge onto the bottom edge.
                        arcTo(
                            rect = Rect(
                                left = atRightEdge - 2 * cornerSize,
                                top = atBottomEdge - 2 * cornerSize,
                                right = atRightEdge,
                                bottom = atBottomEdge),
                            startAngleDegrees = 0F,
                            sweepAngleDegrees = 90F,
                            forceMoveTo = false)
                    }
                    else lineTo(x = atRightEdge, y = atBottomEdge)
                    if (roundBottomLeft)
                    {
                        lineTo(x = atLeftEdge + cornerSize, y = atBottomEdge)
                        // Sweeps from the bottom edge up onto the left edge.
                        arcTo(
                            rect = Rect(
                                left = atLeftEdge,
                                top = atBottomEdge - 2 * cornerSize,
                                right = 2 * cornerSize + atLeftEdge,
                                bottom = atBottomEdge),
                            startAngleDegrees = 90F,
                            sweepAngleDegrees = 90F,
                            forceMoveTo = false)
                    }
                    else lineTo(x = atLeftEdge, y = atBottomEdge)
                    if (roundTopLeft)
                    {
                        lineTo(x = atLeftEdge, y = atTopEdge + cornerSize)
                        // Brings the outline back to its start point. When this corner is square,
                        // no segment is drawn back to the start.
                        arcTo(
                            rect = Rect(
                                left = atLeftEdge,
                                top = atTopEdge,
                                right = atLeftEdge + 2 * cornerSize,
                                bottom = 2 * cornerSize + atTopEdge),
                            startAngleDegrees = 180F,
                            sweepAngleDegrees = 90F,
                            forceMoveTo = false)
                    }
                }
            })
            .wrapContentSize()
        ConstraintLayout(modifier = modifier)
        {
            // Children are drawn in this order, so the coloured square is at the back and the
            // clickable square in front.
            val (indicator, content, button) = createRefs()
            Box(
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .aspectRatio(1F)
                    .constrainAs(indicator)
                    {
                        top.linkTo(parent.top, margin = 48.dp)
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                        start.linkTo(parent.start, margin = 36.dp)
                        end.linkTo(parent.end, margin = 36.dp)
                    }
                    .clip(RoundedCornerShape(32.dp))
                    .background(MaterialTheme.colors.primary)
            )
            {}
            // Shows the remembered ButtonView, linked only to the top and bottom of the parent. On
            // each run, update re-applies enabled to the ImageView's params and passes the view to
            // setViewTranslatable.
            AndroidView(
                factory = { buttonView },
                modifier = Modifier
                    .constrainAs(content)
                    {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                update = { view ->
                    (view.getChildAt(0).layoutParams as ButtonView.LayoutParams).applyEnabled(enabled)
                    setViewTranslatable(view)
                }
            )
            // This square matches the backdrop but is transparent. As the last child it lies above
            // the Android view and receives the taps, calling onClick.
            Box(
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .aspectRatio(1F)
                    .constrainAs(button)
                    {
                        top.linkTo(parent.top, margin = 48.dp)
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                        start.linkTo(parent.start, margin = 36.dp)
                        end.linkTo(parent.end, margin = 36.dp)
                    }
                    .clip(RoundedCornerShape(32.dp))
                    .clickable { onClick() }
            )
            {}
        }
    }
}
