/*
 * Draws one sound as a clickable card whose look follows a playback state worked out from its
 * playlist position and whether it can be played. One transition on that state drives the scale,
 * background color, text color, heart tint and the fade of the position number, each timed by its
 * own spec object. A second transition on the favorite flag pops the heart icon in or out. While
 * the sound plays, the card hosts an ImageView that loops an animated vector drawable. Clicks and
 * long clicks go to the caller's callbacks, and the disabled state dims the card and ignores both.
 */
package app.nav

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.locals.LocalDarkTheme
import app.model.Sound
import app.platform.tint
import shapes.rememberRoundedShape
import app.sounds.isPlayable
import fr.lannevo.south_park.R

/**
 * A button representing a sound.
 *
 * @param sound The sound shown by this button.
 * @param modifier [Modifier] applied to the title of the sound.
 * @param darkTheme Selects the text color used while the sound isn't playing.
 * @param position Position of this [SoundButton] in the playlist.
 * @param onClick The action to perform when clicking the [SoundButton]
 * @param onLongClick The action to perform on a long click.
 * @param forceEnabled Keeps the button enabled even when the sound can't be played.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SoundButton(
    sound: Sound,
    modifier: Modifier = Modifier,
    darkTheme: Boolean = LocalDarkTheme.current,
    position: Int = -1,
    onClick: () -> Unit = NoOpAction::doNothing,
    onLongClick: () -> Unit = NoOpCallback::doNothing,
    forceEnabled: Boolean = false,
) {
    // Branch order matters: position is checked before playability, so a queued sound is PLAYING
    // or PENDING even if it can't be played. For example, position 3 gives PENDING. With the
    // default position of -1, an unplayable sound without forceEnabled falls through to DISABLED.
    val playbackState = when {
        position == 0 -> PlaybackState.PLAYING
        position > 0 -> PlaybackState.PENDING
        sound.isPlayable() || forceEnabled -> PlaybackState.IDLE
        else -> PlaybackState.DISABLED
    }

    val context = LocalContext.current
    val theme = MaterialTheme.colors
    val primaryColor = theme.primary
    // Because remember has no keys, the ImageView and its drawable are built once for this call
    // site and reused on every recomposition. The tint therefore uses the primary color read at
    // that first composition, and the loop callback is registered only once.
    val soundAnimationView = remember {
        // create may return null, and the safe calls then leave the ImageView with no drawable and
        // no callback.
        val vectorDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_sound)?.also {
            it.tint(primaryColor.toArgb())
        }

        ImageView(context).apply {
            setImageDrawable(vectorDrawable)
            // FIT_XY stretches the drawable to the view's full bounds, ignoring its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            // Restart the animation each time it ends so it loops.
            vectorDrawable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                // The as? cast means the animation is restarted only when the finished drawable is
                // a platform AnimatedVectorDrawable.
                override fun onAnimationEnd(drawable: Drawable) {
                    (drawable as? AnimatedVectorDrawable)?.start()
                }
            })
        }
    }

    // Theme colors are read here on each composition and captured by the target-value lambdas
    // below.
    val playingColor = theme.secondary
    val enabledColor = theme.surface

    // The transition of the <playbackState> field
    val playbackStateTransition: Transition<PlaybackState> =
        updateTransition(playbackState, label = "Sound state transition")

    // The transition of the sound's favorite state.
    val favoriteTransition = updateTransition(sound.isFavorite, label = "Favorite animation")
    // The heart scale is 0 (hidden) when the sound isn't a favorite and 1 when it is. Becoming a
    // favorite uses the low-damping spring, which overshoots past 1 before it settles. Removing
    // the favorite shrinks the heart with the tween.
    val heartScale by favoriteTransition.animateFloat(
        transitionSpec = { BoolFloatSpec.createSpec(targetState) },
        label = "Spring animation"
    ) { state ->
        if (state) 1f else 0f
    }

    // Transition the scale of the element.
    val scale by playbackStateTransition.animateFloat(
        transitionSpec = { PlaybackScaleSpec.createSpec() },
        label = "Scale of the sound view",
    ) { state ->
        when (state) {
            // PLAYING grows the card by 10% and PENDING shrinks it to 85%. The scale is applied
            // through graphicsLayer, so the layout size stays the same.
            PlaybackState.PLAYING -> 1.1f
            PlaybackState.PENDING -> 0.85f
            else -> 1f
        }
    }

    // Transition the value of the background color
    val backgroundColor by playbackStateTransition.animateColor(
        transitionSpec = { PlaybackColorSpec.createSpec() },
        label = "Background color of the sound view"
    ) { state ->
        when (state) {
            PlaybackState.PLAYING -> playingColor
            // A pending card keeps the surface color at 70% opacity, and idle and disabled cards
            // use the plain surface color.
            PlaybackState.PENDING -> enabledColor.copy(alpha = 0.7f)
            else -> enabledColor
        }
    }

    // This color is used whenever the sound isn't playing, including while it is pending.
    val idleTextColor = if (darkTheme)
        theme.onSurface
    else theme.onBackground

    // Transition the text color.
    val textColor by playbackStateTransition.animateColor(
        transitionSpec = { TextColorSpec.createSpec() },
        label = "Animation of the text color"
    ) { state ->
        if (state == PlaybackState.PLAYING)
            // A playing card shows primary-colored text on its secondary-colored background.
            theme.primary
        else idleTextColor
    }

    // Fades in the position label while the sound is pending.
    val pendingAlpha by playbackStateTransition.animateFloat(
        transitionSpec = { PendingAlphaSpec.createSpec() },
        label = "Label for the position in playlist"
    ) { state ->
        if (state == PlaybackState.PENDING) 0.12f else 0f
    }

    // The heart turns primary only while the sound plays and stays primaryVariant otherwise.
    val unselectedTintColor = theme.primaryVariant
    val selectedTintColor = theme.primary
    val tintColor by playbackStateTransition.animateColor(
        transitionSpec = { HeartTintSpec.createSpec() },
        label = "Animation of the heart tint during state change"
    ) { state ->
        if (state == PlaybackState.PLAYING)
            selectedTintColor
        else unselectedTintColor
    }

    // Modifier order matters: the height of 88 dp and the scale apply to the whole box, and the 10
    // dp padding comes after them. That leaves the card 88 - 2 × 10 = 68 dp tall.
    Box(
        modifier = Modifier
            .height(88.dp)
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .let {
                when (playbackState) {
                    // A disabled button is drawn at 40% opacity, and its card below also turns
                    // clicking off.
                    PlaybackState.DISABLED -> it.alpha(0.4f)
                    else -> it
                }
            }
            .padding(10.dp)
    ) {
        // The card's shape and its clip use the same 12 dp rounded shape, so the click feedback
        // stays inside the card's rounded corners.
        Card(
            shape = rememberRoundedShape(12.dp),
            backgroundColor = backgroundColor,
            modifier = Modifier
                .fillMaxSize()
                .clip(rememberRoundedShape(12.dp))
                .combinedClickable(
                    enabled = playbackState != PlaybackState.DISABLED,
                    onLongClick = onLongClick,
                    onClick = onClick,
                ),
            elevation = 0.dp,
        ) {
            // The view is composed only while the sound plays. Its factory hands back the
            // remembered ImageView, so the same view is reused each time playing starts again. The
            // update lambda starts the drawable again on each update pass. Because it comes first,
            // the children after it are drawn on top.
            if (playbackState == PlaybackState.PLAYING) {
                AndroidView(factory = { soundAnimationView }, update = {
                    StartVectorDrawable.startDrawable(it)
                })
            }

            // A positive position is exactly the PENDING case. pendingAlpha then fades the number
            // to 12% opacity, so it shows as a faint watermark behind the title.
            if (position > 0) {
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            end = 8.dp,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = position.toString(),
                        modifier = Modifier.graphicsLayer(alpha = pendingAlpha),
                        color = textColor,
                        fontSize = with(LocalDensity.current) { (maxWidth * 0.8f).toSp() },
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            Row(
                modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The caller's modifier is applied only to the title, before the weight and end
                // padding. The title wraps to at most two lines.
                Text(
                    text = sound.title,
                    modifier = modifier
                        .weight(1f)
                        .padding(end = 2.dp),
                    color = textColor,
                    textAlign = TextAlign.Start,
                    maxLines = 2,
                    style = MaterialTheme.typography.body2,
                )

                // The heart is always composed, and heartScale keeps it hidden at scale 0 unless
                // the sound is a favorite.
                Icon(
                    painter = painterResource(id = R.drawable.ic_heart_2),
                    contentDescription = stringResource(id = R.string.addFav),
                    modifier = Modifier
                        .padding(start = 2.dp, end = 2.dp)
                        .size(12.dp)
                        .graphicsLayer(scaleX = heartScale, scaleY = heartScale),
                    tint = tintColor,
                )
            }
        }
    }
}
