/*
 * Builds a full-screen sound screen from three layers: a tinted backdrop with a top row of share,
 * title and menu, an animated sound icon that fades in while a sound plays, and a bottom main
 * button that plays a random sound. SingleSoundButton gets its view model from Hilt and hands it
 * to SingleSoundButtonContent, which does all the drawing. The view model's isPlaying flow drives
 * the icon's fade. Its currentSound flow feeds the share callback. The main button logs an
 * analytics event and then asks the view model for a random sound.
 */
package sound.button

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.model.Sound
import app.nav.SingleMainButton
import app.locals.LocalAnalyticsTracker
import wd.ButtonView
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import fr.lannevo.lexi.ui.button.SingleSoundViewModel
import fr.lannevo.south_park.R

@Composable
fun SingleSoundButton(
    showContextuals: (Sound) -> Unit,
    setViewTranslatable: (ButtonView) -> Unit,
    onMenuClicked: () -> Unit,
) {
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, so recompositions get
    // the same view model back.
    val viewModel: SingleSoundViewModel = hiltViewModel()

    // setViewTranslatable is passed by position, so it must stay the third argument to match the
    // third parameter.
    SingleSoundButtonContent(
        viewModel = viewModel,
        showContextuals = showContextuals,
        setViewTranslatable,
        onMenuClicked = onMenuClicked
    )
}

/**
 * Takes the view model as a parameter, so this part does not depend on Hilt.
 */
@Composable
fun SingleSoundButtonContent(
    viewModel: SingleSoundViewModel,
    showContextuals: (Sound) -> Unit,
    setViewTranslatable: (ButtonView) -> Unit,
    onMenuClicked: () -> Unit,
) {
    val context = LocalContext.current

    // Starting from false keeps the icon at alpha 0 until the flow emits its first value.
    val isPlaying by viewModel.isPlaying.collectAsState(initial = false)

    // Create the ImageView once and reuse it
    val imageView = remember {
        // create can return null when the resource cannot be inflated; the ImageView then gets no
        // drawable, and no callback is registered because of the safe call.
        val animatedIcon = AnimatedVectorDrawableCompat.create(
            context, R.drawable.avd_sound
        )
        ImageView(context).apply {
            setImageDrawable(animatedIcon)
            scaleType = ImageView.ScaleType.FIT_XY
            animatedIcon?.registerAnimationCallback(
                object : Animatable2Compat.AnimationCallback() {
                    // Restarts the drawable when it ends, but only if it is a platform
                    // AnimatedVectorDrawable; that restart is what makes the animation repeat.
                    override fun onAnimationEnd(drawable: Drawable?) {
                        (drawable as? AnimatedVectorDrawable)?.start()
                    }
                }
            )
        }
    }

    // Use transition for smooth fade
    val transition = updateTransition(targetState = isPlaying)
    // Maps isPlaying to an alpha: a change from false to true moves the value from 0 to 1 over 600
    // ms, with tween's default easing rather than linear steps.
    val playingFraction by transition.animateFloat(
        transitionSpec = { tween(durationMillis = 600) },
        label = "FloatAnimation",
    ) { playing -> if (playing) 1f else 0f }
    val analytics = LocalAnalyticsTracker.current


    // Supplies LocalWindowInsets, which the top row reads to pad itself below the status bar.
    ProvideWindowInsets()
    {
        val contentColor = MaterialTheme.colorScheme.onPrimary

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.primaryContainer),
        )
        {
            // Drawn over the primaryContainer background, pinned to the bottom and stretched to
            // the box's bounds.
            Image(
                painter = painterResource(id = R.drawable.blured_bg),
                contentDescription = null,
                alignment = Alignment.BottomCenter,
                contentScale = ContentScale.FillBounds,
            )


            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    // Keep the row below the status bar
                    .composed {
                        // composed is required because rememberInsetsPaddingValues is composable
                        // and cannot run in a plain modifier chain; the fixed 24 dp padding is
                        // added after the inset padding.
                        padding(
                            rememberInsetsPaddingValues(
                                LocalWindowInsets.current.statusBars,
                                applyTop = true
                            )
                        )
                    }
                    .padding(top = 24.dp, start = 24.dp, end = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val currentSound by viewModel.currentSound.collectAsState()
                // Asks the view model to pick a sound, then passes the currentSound read at the
                // last recomposition to showContextuals; nothing is passed when that value is
                // null.
                IconButton(
                    onClick = {
                        viewModel.pickSound()
                        currentSound?.let { sound ->
                            showContextuals(sound)
                        }
                    }
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_share),
                        contentDescription = stringResource(R.string.share_sound),
                        tint = contentColor
                    )
                }
                // weight(1f) gives the title all the width left between the two icon buttons, so
                // the centred text sits between them.
                Text(
                    text = stringResource(R.string.main_title),
                    modifier = Modifier.weight(1f),
                    color = contentColor.copy(alpha = 1f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium
                )
                IconButton(
                    onClick = onMenuClicked
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_more_vertical),
                        contentDescription = stringResource(R.string.menu),
                        tint = contentColor
                    )
                }
            }
        }


        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        )
        {
            // factory returns the remembered ImageView, so the same view and its animation
            // callback survive recomposition. update starts the animation again; at alpha 0 it is
            // simply invisible.
            AndroidView(
                factory = { imageView },
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer(alpha = playingFraction),
                update = { view ->
                    (view.drawable as? AnimatedVectorDrawableCompat)?.start()
                },
            )
        }


        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 32.dp),
            contentAlignment = Alignment.BottomCenter,
        )
        {

            // The click logs the analytics event before playRandomSound runs, and
            // shouldEnableParallax is read on every recomposition to set enabled.
            SingleMainButton.render(
                {
                    analytics.logPlayRandom()
                    viewModel.playRandomSound()
                },
                setViewTranslatable = setViewTranslatable,
                enabled = viewModel.shouldEnableParallax()
            )

        }

    }
}
