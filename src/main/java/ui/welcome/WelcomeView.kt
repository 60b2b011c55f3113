/*
 * Shows a welcome screen where the user picks a birth date from the platform date picker and
 * confirms it. WelcomeView gets a Hilt view model and passes it to WelcomeWithViewModel.
 * WelcomeWithViewModel keeps the picked date in local Compose state and feeds it to
 * WelcomeContent. WelcomeContent only renders the date it is given and reports picks through
 * onDateSelected. Its button runs the validate callback, which saves the date to the view model
 * before the caller's navigation callback runs. A looping animated vector image fills the space
 * above the texts.
 */
package ui.welcome

import android.app.DatePickerDialog
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import fr.lannevo.lexi.ui.welcome.WelcomeViewModel
import fr.lannevo.south_park.R
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate

/**
 * Entry point for callers that don't supply a view model; the modifier is applied to the root
 * column of WelcomeContent.
 */
@Composable
fun WelcomeView(onDateValidated: () -> Unit, modifier: Modifier = Modifier) {
    WelcomeWithViewModel(hiltViewModel(), onDateValidated, modifier)
}

/**
 * Holds no date of its own, so a pick is shown only after the caller passes the new value back in
 * as dateValue.
 */
@Composable
fun WelcomeContent(
    dateValue: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    onDateValidated: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Starts true; the picker's callback sets it to true after a date is picked, which clears focus
    // again when the field's tap had set it to false.
    val canDisplay = remember { mutableStateOf(true) }
    val focusManager = LocalFocusManager.current

    // Drops the field's focus whenever the picker is opened or a date is picked
    LaunchedEffect(canDisplay.value) { focusManager.clearFocus() }
    // Built once, seeded from the date at first composition. DatePickerDialog counts months from 0
    // while kotlinx LocalDate counts from 1. A monthNumber of 3 opens the picker on month 2, and a
    // picked month of 2 comes back as monthNumber 3.
    val datePicker =
        remember {
            DatePickerDialog(context, { _, year, month, dayOfMonth ->
                canDisplay.value = true
                onDateSelected(LocalDate(year, month + 1, dayOfMonth))
            }, dateValue.year, dateValue.monthNumber - 1, dateValue.dayOfMonth)
        }
    // Keeps content clear of the status and navigation bars, plus 32dp on the start and end sides.
    val insetsPadding = rememberInsetsPaddingValues(
        LocalWindowInsets.current.systemBars,
        additionalStart = 32.dp,
        additionalEnd = 32.dp,
    )

    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(insetsPadding)
            .fillMaxSize(),
    ) {
        // Remembered so recompositions reuse the same view and drawable instead of rebuilding them
        // and registering another callback.
        val imageView = remember {
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_END
                // The result may be null, which the safe calls below allow for; the image view
                // then has no drawable.
                val animatedDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_welcome)
                setImageDrawable(animatedDrawable)
                // Restarts the animation each time it ends so it loops
                animatedDrawable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        (drawable as? AnimatedVectorDrawable)?.start()
                    }
                })
            }
        }
        // The weight gives this box the height left over after the texts, field and button. The
        // image is capped at 280dp and pinned to the bottom, next to the title.
        Box(modifier = Modifier.weight(1f).padding(horizontal = 48.dp)) {
            // The factory returns the remembered view. The update block starts the animation on
            // the first layout and on any later run of update.
            AndroidView(
                factory = { imageView },
                modifier = Modifier.heightIn(max = 280.dp).align(Alignment.BottomCenter),
                update = {
                    val drawable = it.drawable
                    if (drawable is AnimatedVectorDrawableCompat) {
                        drawable.start()
                    }
                },
            )
        }

        Text(
            text = stringResource(R.string.welcome),
            modifier = Modifier.padding(top = 48.dp, bottom = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineMedium,
        )

        Text(
            text = stringResource(R.string.welcome_description),
            modifier = Modifier.padding(bottom = 48.dp),
            color = MaterialTheme.colorScheme.onBackground,
            lineHeight = 20.sp,
        )

        // Shows the date in the device locale's medium style. Typing is disabled, since readOnly
        // is set and onValueChange ignores input, so the picker is the only way to change the
        // date.
        OutlinedTextField(
            value = dateValue.toJavaLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
            onValueChange = {},
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 48.dp)
                .onFocusChanged {
                    if (it.isFocused) {
                        // The field can only gain focus from a tap, so focus is what opens the
                        // dialog.
                        datePicker.show()
                        // Toggling this flag relaunches the focus-clearing effect, so the
                        // read-only field loses focus and can open the picker again on the next
                        // tap, whether the picker was cancelled or a date was picked.
                        canDisplay.value = !canDisplay.value
                    }
                },
            readOnly = true,
            label = {
                Text(text = stringResource(R.string.welcome_birth_date))
            },
        )

        // Calls onDateValidated whatever the picked date is; no check of the date is made here.
        Button(
            onClick = { onDateValidated() },
            modifier = Modifier.fillMaxWidth().padding(start = 32.dp, end = 32.dp, bottom = 48.dp),
        ) {
            Text(text = stringResource(R.string.welcome_validate))
        }
    }
}

/**
 * Bridges the view model and the stateless content, and holds the pending date until validation.
 */
@Composable
fun WelcomeWithViewModel(
    viewModel: WelcomeViewModel,
    onDateValidated: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reads the view model's current date so the screen can start from the saved value.
    val stateObserver: State<LocalDate> = viewModel.dateState.collectAsState()
    // Seeded once from the flow's value at first composition. Later emissions don't replace it, so
    // picks stay local until saveDate receives them.
    val currentDate = remember { mutableStateOf(stateObserver.value) }
    WelcomeContent(
        currentDate.value,
        { currentDate.value = it },
        {
            // The date is stored before navigating away, so the caller runs after saveDate
            // is called with the picked value.
            viewModel.saveDate(currentDate.value)
            // Runs only after saveDate has been called with the date that was shown.
            onDateValidated()
        },
        modifier,
    )
}
