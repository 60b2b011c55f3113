/*
 * Renders one app entry as a fixed-size rounded card. The entry's colour string is parsed,
 * darkened in the dark theme, and then used to derive the title and subtitle colours. A banner is
 * loaded from a URL built against the configured backend. Text sits above the banner. Upcoming
 * entries cannot be clicked and get a translucent overlay with a notice.
 */
package fr.lannevo.lexi.ui

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.LocalDarkTheme
import app.network.KmmHttpClient
import coil.compose.rememberImagePainter
import fr.lannevo.south_park.R
import app.model.UselessApp as AppResponse
import app.ui.contrastingColorOf
import app.ui.curvedCornerShape
import app.ui.darkVersionOf
import app.ui.onColorFor

/**
 * ARGB literals for the upcoming overlay: translucent white text over a translucent black scrim.
 */
private val textColor = Color(0xBBFFFFFF)
private val backgroundColor = Color(0x88000000)

fun getBackgroundColor() = backgroundColor
fun getTextColor() = textColor

/**
 * Android's parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
 * IllegalArgumentException on anything it cannot read, so an unreadable colorAsString aborts this
 * card's composition.
 */
fun parseColorString(stringColor: String): Int {
    return AndroidColor.parseColor(stringColor)
}

@Composable
fun AppResponseView(appResponse: AppResponse, onClick: () -> Unit) {
    val rawColor = Color(parseColorString(appResponse.colorAsString))

    // In the dark theme the card colour is swapped for MaterialTheme.darkVersionOf(rawColor);
    // otherwise the parsed colour is used unchanged.
    val background = if (LocalDarkTheme.current) {
        MaterialTheme.darkVersionOf(rawColor)
    } else rawColor

    // Title and subtitle colours are derived from the final background, so they follow the
    // darkened variant in the dark theme.
    val onBackground = Color(onColorFor(background.toArgb()))
    val subtitleColor = Color(contrastingColorOf(background.toArgb()))

    // A missing banner URL becomes an empty string, so the painter still gets a non-null model.
    // Banners come from the backend the base-URL setting names.
    val backend = (System.getProperty(KmmHttpClient.BASE_URL_PROPERTY) ?: KmmHttpClient.DEFAULT_BASE_URL).trimEnd('/')
    val bannerUrl = appResponse.bannerUrl(backend) ?: ""

    Surface(
        modifier = Modifier
            .padding(8.dp)
            .width(240.dp)
            .height(120.dp),
        shape = curvedCornerShape(16.dp),
        color = background
    ) {
        // The click handler is disabled for upcoming entries, so onClick only ever fires for
        // released ones. Children of this Box stack in declaration order.
        Box(
            modifier = Modifier.clickable(enabled = !appResponse.upcoming) { onClick() }
        ) {
            // The banner is anchored to the bottom-end corner of the full card and is drawn first,
            // so it sits beneath the text.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomEnd
            ) {
                Image(
                    painter = rememberImagePainter(bannerUrl),
                    contentDescription = appResponse.title
                )
            }

            // The 40dp end padding keeps text clear of the right edge where the banner sits. The
            // subtitle adds another 28dp on top of that.
            Column(
                modifier = Modifier.padding(
                    start = 24.dp,
                    top = 16.dp,
                    end = 40.dp
                )
            ) {
                Text(
                    text = appResponse.title,
                    color = onBackground,
                    style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 16.sp)
                )

                Text(
                    text = appResponse.subtitle,
                    modifier = Modifier.padding(end = 28.dp),
                    style = MaterialTheme.typography.labelMedium.copy(
                        color = subtitleColor,
                        fontWeight = FontWeight.Light,
                        lineHeight = 16.sp
                    )
                )
            }

            // Declared last inside the Box, so the scrim covers both the banner and the text.
            if (appResponse.upcoming) {
                // Dims the whole card and shows a notice while the app is not released yet
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(getBackgroundColor()),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.soon_available),
                        color = getTextColor(),
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
            }
        }
    }
}
