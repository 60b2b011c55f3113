/*
 * Draws one full-width row for a Sound, with its name on a single line cut off with an ellipsis
 * and a play icon at the end. Tapping the row runs onClick, while tapping the icon runs
 * onButtonClick instead. Both callbacks do nothing by default.
 */
package fr.lannevo.lexi.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.Sound

@Composable
fun SoundButton(sound: Sound, onClick: () -> Unit = {}, onButtonClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(end = 12.dp, top = 12.dp, bottom = 12.dp, start = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 24.dp, end = 8.dp),
        ) {
            Text(
                sound.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1,
            )
        }
        IconButton(onClick = onButtonClick, content = ButtonComposables.playButtonContent)
    }
}
