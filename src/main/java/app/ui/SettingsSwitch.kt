package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalAbsoluteTonalElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ln

/**
 * Composable that renders a switch setting with a title and description.
 * 
 * @param title The title of the setting
 * @param description A detailed description of the setting
 * @param checked The checked state of the switch
 * @param onCheckedChange Callback that will be called with the new checked state
 * @param enabled Whether the setting row is clickable
 */
@Composable
fun switchSetting(
    title: String,
    description: String,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true
) {
    // State for the switch
    var switchState by remember(checked) { mutableStateOf(checked) }
    
    // Row container with click behavior
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) {
                // Toggles the remembered local state, which a new `checked` from the caller resets.
                switchState = !switchState
                // Receives the already-flipped value, so the callback and the switch agree within
                // the same click.
                onCheckedChange(switchState)
            }
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title and description in a column taking the remaining width
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp)
        ) {
            // Title and description share one colour; the description differs only by the alpha
            // modifier and text style.
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
            
            // Description text drawn partly transparent
            Text(
                text = description,
                modifier = Modifier.alpha(0.6f),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodySmall
            )
        }
        
        // Kept in step with the row click: both paths write switchState first, then report the
        // same value, so either entry point leaves one consistent state.
        switchItem(
            checked = switchState,
            onCheckedChange = { 
                switchState = it
                onCheckedChange(it)
            }
        )
    }
}

/**
 * Composable that renders a material design switch.
 *
 * @param checked Whether the switch is currently checked
 * @param onCheckedChange Callback that will be called with the new checked state
 * @param modifier Modifier to be applied to the switch
 * @param enabled Whether the switch is enabled and can be interacted with
 * @param interactionSource MutableInteractionSource that will be used to emit interactions
 */
@Composable
fun switchItem(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // `enabled` here is independent of the row's `enabled`; disabling the row alone still leaves
    // the switch itself tappable.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        colors = switchColors()
    )
}

/**
 * Creates switch colors using the app's theme colors.
 * 
 * @return SwitchColors with the checked and unchecked colors set
 */
@Composable
fun switchColors() = SwitchDefaults.colors(
    // Checked state colors
    checkedThumbColor = MaterialTheme.colorScheme.secondary,
    checkedTrackColor = MaterialTheme.colorScheme.secondaryContainer,
    
    // Unchecked state colors, the thumb sits 7.dp above the current tonal elevation
    uncheckedThumbColor = MaterialTheme.colorScheme.surfaceColorAtElevation(LocalAbsoluteTonalElevation.current + 7.dp),
    uncheckedTrackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
)

/**
 * Calculates surface color with tonal elevation as per Material Design 3.
 */
fun ColorScheme.surfaceColorAtElevation(
    elevation: Dp
): Color {
    // Zero elevation short-circuits to the plain base colour; the formula below would otherwise
    // still give a 2% overlay, since ln(1) is 0.
    if (elevation == 0.dp) return surface
    // Overlay opacity grows logarithmically with elevation, e.g. 7.dp gives (4.5 × ln 8 + 2) / 100
    // ≈ 0.114. A negative elevation of -1.dp or below yields NaN or an invalid logarithm.
    val alpha = ((4.5f * ln(elevation.value + 1)) + 2f) / 100f
    // Blends the partly transparent overlay onto the opaque base so the result is a single solid
    // colour.
    return primary.copy(alpha = alpha).compositeOver(surface)
}
