/*
 * Lets the user pick a sound for a home-screen app widget and reports the choice back to the
 * widget host. onCreate injects dependencies, marks the result as cancelled, reads the widget id
 * from the launch intent and builds a Compose screen with a close icon, a search field and a list.
 * Typed text is sent to the view model through setQuery, and the list shows whatever
 * filteredSounds emits. Tapping a row calls applySelection, which logs, registers the widget with
 * the view model, returns RESULT_OK with the widget id and sound id, and finishes.
 */
package fr.lannevo.lexi.ui

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import androidx.lifecycle.ViewModelProvider
import app.ads.BaseApplication
import app.model.Sound
import app.platform.AnalyticsTracker
import app.theme.AppParameters
import app.theme.AppTheme

import app.config.AppConfiguration

import fr.lannevo.south_park.R

import app.logging.Logger

@AndroidEntryPoint
class WidgetConfigurationActivity : ComponentActivity() {
    /**
     * Must be set before the composition reads it; onCreate's injection call runs before
     * setContent.
     */
    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var analyticsUtils: AnalyticsTracker

    /**
     * Built on first access, which is the injection call at the start of onCreate; the cast throws
     * ClassCastException if the application is not a BaseApplication.
     */
    private val activityComponent by lazy { (application as BaseApplication).activityComponent(this) }

    /**
     * Makes viewModels() below build WidgetConfigurationViewModel through the component's factory.
     * Because it is lazy, the factory is only created when the view model is first used, and that
     * happens after injection.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory by lazy {
        activityComponent.getViewModelFactory().build()
    }

    private val viewModel: WidgetConfigurationViewModel by viewModels()

    // When a sound is selected, return it to the widget host and finish the activity
    private fun applySelection(sound: Sound, appWidgetId: Int) {
        // Logging runs before the result is set, so each confirmed choice is tracked once, just
        // before the screen closes.
        analyticsUtils.logWidgetAdded(sound)
        Logger.log("Selected sounds is ${sound.name}")
        val resultIntent = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The sound id travels under this exact key string, so any code reading the result
            // must use the same key.
            putExtra("fr.lannevo.lexi.EXTRA_ITEM", sound.id)
        }
        // Registration happens while the activity is still alive, before setResult and finish.
        viewModel.registerWidget(appWidgetId, sound)
        // Widget created
        setResult(Activity.RESULT_OK, resultIntent)
        // Replaces the RESULT_CANCELED set in onCreate, so the host sees success only on this
        // path.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before setContent, so appConfiguration and analyticsUtils
        // are set before the theme and the TV check read them.
        activityComponent.injectWidgetConfigurationActivity(this)
        super.onCreate(savedInstanceState)

        // Initial result is CANCELED
        setResult(Activity.RESULT_CANCELED)

        // The screen draws behind the system bars. The insets padding in the composition keeps
        // content clear of them.
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Falls back to INVALID_APPWIDGET_ID when the intent or its extras are null or the key is
        // absent. For example, a launch with no extras yields INVALID_APPWIDGET_ID, and that value
        // is what gets passed to applySelection.
        val appWidgetId = this.intent?.extras
            ?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
            ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // Use the viewModel to get filteredSounds and create a query state
        setContent {
            // Keeps the whole TextFieldValue, including cursor and selection, across
            // recompositions, while only its text is sent to the view model.
            val query = remember { mutableStateOf(TextFieldValue()) }
            // Starts as an empty list, so the list is blank until the view model's flow emits.
            val filteredSounds by viewModel.filteredSounds.collectAsState(
                initial = listOf()
            )

            AppTheme(AppParameters(analyticsUtils, appConfiguration)) {
                // The top padding is the system bar inset plus an extra 16dp, so the header sits
                // below the status bar.
                val insetsPadding = rememberInsetsPaddingValues(
                    insets = LocalWindowInsets.current.systemBars,
                    additionalTop = 16.dp
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.background)
                        .padding(insetsPadding),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colors.background)
                    ) {
                        Row(
                            Modifier
                                .height(56.dp)
                                .padding(start = 16.dp, end = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A 48dp touch target with 12dp padding leaves a 24dp visible icon.
                            // Finishing here keeps RESULT_CANCELED, so no sound is returned.
                            Icon(
                                painter = painterResource(R.drawable.ic_x),
                                contentDescription = stringResource(R.string.close),
                                modifier = Modifier
                                    .size(48.dp)
                                    .padding(12.dp)
                                    .clickable { finish() }
                            )
                            // On TV no search field is shown, and the list shows filteredSounds
                            // without any query set from this screen.
                            if (!appConfiguration.isTV) {
                                // Each edit updates the local field state and passes the new text
                                // to the view model, which drives filteredSounds.
                                TextField(
                                    value = query.value,
                                    onValueChange = {
                                        query.value = it
                                        viewModel.setQuery(it.text)
                                    },
                                    modifier = Modifier.fillMaxHeight(),
                                    placeholder = { Icon(Icons.Default.Search, null) }
                                )
                            }
                        }
                    }
                        // The list of sounds filtered by the search query
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            contentPadding = rememberInsetsPaddingValues(
                                LocalWindowInsets.current.navigationBars
                            )
                        ) {
                            // Rows are addressed by index into the current snapshot of
                            // filteredSounds, so each click handler captures the sound shown at
                            // the time the row was composed.
                            items(filteredSounds.size) { index ->
                                val sound = filteredSounds[index]
                                // onClick commits the choice and closes the screen; onButtonClick only
                                // plays the sound as a preview and keeps the screen open.
                                SoundButton(
                                    sound = sound,
                                    onClick = {
                                        applySelection(sound, appWidgetId)
                                    },
                                    onButtonClick = {
                                        viewModel.play(
                                            sound
                                        )
                                    }
                                )
                            }
                        }
                }
            }
        }
    }
}
