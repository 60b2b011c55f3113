/*
 * Draws a rounded, single-line search field with a leading search icon and reports both the typed
 * text and focus changes to the caller. SearchBar only adapts a caller-held Boolean focus flag to
 * SearchTextField, which does the work. SearchTextField keeps its own TextFieldValue so that
 * cursor and selection survive recomposition, and it replaces that value only when the caller
 * passes a different string. Focus events from the row update a local FocusState that drives an
 * animated width, then go to the caller's callback. The keyboard's Done action clears focus.
 */
package app.search

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.locals.LocalDarkTheme

import fr.lannevo.south_park.R

/**
 * Defaults enabled from the current dark theme flag when the caller gives none.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    query: String,
    focusState: MutableState<Boolean>,
    enabled: Boolean = LocalDarkTheme.current,
    onQueryChange: (String) -> Unit
) {
    // Query and text changes pass through unchanged; only the focus callback is adapted.
    SearchTextField(
        modifier = modifier,
        value = query,
        enabled = enabled,
        onValueChange = onQueryChange
    ) {
        // Only isFocused is kept from each focus event, so the caller's flag mirrors it.
        focusState.value = it.isFocused
    }
}

@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = LocalDarkTheme.current,
    onValueChange: (String) -> Unit,
    onFocusStateChanged: (FocusState) -> Unit
) {
    // Holds null until the first focus event arrives, so the transition's first target is null.
    val focusState = remember { mutableStateOf<FocusState?>(null) }
    val focusTransition = updateTransition(targetState = focusState.value)
    val focusWidth by focusTransition.animateDp(
        transitionSpec = { spring(visibilityThreshold = Dp.VisibilityThreshold) },
        label = "DpAnimation"
    ) {
        // A null or unfocused state targets 1.dp and a focused state targets 3.dp, so gaining
        // focus springs focusWidth from 1.dp toward 3.dp until it is within
        // Dp.VisibilityThreshold.
        if (it != null && it.isFocused) { 3.dp } else { 1.dp }
    }
    val alpha = if (enabled) { 1.dp } else { 0.dp }

    val focusModifier = Modifier.focusTarget()
    // Keeps the local selection while the caller passes back the typed text; a new value from the
    // caller that differs from it resets the field with the cursor at the end of the text.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // Keyed on value, this runs on first composition and whenever the caller passes a new string.
    // When the caller echoes text typed here, the texts match and the local selection is kept. If
    // the caller sets "" while the field holds "cart", the field empties and the cursor moves to
    // 0.
    remember(value) { if (textFieldValue.value.text != value) textFieldValue.value = TextFieldValue(value, TextRange(value.length)) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .clip(RoundedCornerShape(32.dp))
            .background(MaterialTheme.colorScheme.surface)
            .onFocusChanged {
                // Local focus is stored before the caller hears of the change.
                focusState.updateFocusState(it)
                onFocusStateChanged(it)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = stringResource(R.string.search),
            modifier = Modifier.padding(start = 16.dp),
            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.54f)
        )
        // Read here, during composition, because the Done lambda runs later, outside composition,
        // where composition locals cannot be read.
        val focusManager = LocalFocusManager.current
        // Each edit stores the full value, including selection, and passes only the text up. The
        // caller is expected to pass that text back as value, where it matches and so causes no
        // reset.
        BasicTextField(
            modifier = focusModifier.then(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 10.dp)
            ),
            value = textFieldValue.value,
            onValueChange = {
                textFieldValue.updateTextFieldValue(it)
                onValueChange(it.text)
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            textStyle = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.colorScheme.onSurface
            ),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
            }),
            cursorBrush = SolidColor(MaterialTheme.colorScheme.secondary),
            singleLine = true,
        )
    }
}

/**
 * Stores the latest focus event so that the width transition retargets.
 */
private fun MutableState<FocusState?>.updateFocusState(state: FocusState) {
    this.value = state
}

/**
 * Keeps the field's text and selection from the latest edit.
 */
private fun MutableState<TextFieldValue>.updateTextFieldValue(value: TextFieldValue) {
    this.value = value
}
