/*
 * Shows one sound per home-screen widget and plays it when the widget is tapped. onUpdate and
 * onAppWidgetOptionsChanged load the widget's sound and speaker through the injected use cases on
 * a main-thread coroutine. pushWidgetUpdate then builds the large layout and attaches a broadcast
 * back to this provider. That broadcast carries the configure action when no sound was found, or
 * the play action otherwise. onReceive dispatches on that action: it opens the configuration
 * screen, or plays the sound, first deleting the widget's record when the sound is missing or not
 * playable.
 */
package fr.lannevo.lexi.utils

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import app.logging.Logger

import app.ads.BaseApplication
import app.media.SoundPlayer
import app.model.Sound
import app.model.Speaker
import app.sounds.isPlayable

import dagger.hilt.android.AndroidEntryPoint

import domain.widget.DeleteWidgetUseCase
import domain.widget.GetSoundForWidgetUseCase
import domain.widget.GetSpeakerForWidgetUseCase
import domain.widget.SetWidgetCellsUseCase

import fr.lannevo.lexi.ui.WidgetConfigurationActivity
import fr.lannevo.south_park.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import java.io.File
import javax.inject.Inject
import kotlin.math.min

/**
 * Implementation of App Widget functionality.
 */
@AndroidEntryPoint
class FavSoundWidgetProvider : AppWidgetProvider() {
    companion object {

        /**
         * Shows the sound's text in quotes, or the sound's name when the text is null or blank.
         * For example, text Hello is shown with surrounding quotes. The speakers view gets the
         * speaker names joined by ", ", or nothing when there are none. The speaker image is
         * hidden when no speaker is given.
         */
        fun bindSound(remoteViews: RemoteViews, sound: Sound, speaker: Speaker?) {
            remoteViews.setViewVisibility(R.id.text, View.VISIBLE)
            remoteViews.setTextViewText(R.id.text,
                if (sound.text.isNullOrBlank()) sound.name else "\"" + sound.text + "\"")
            remoteViews.setTextViewText(R.id.speakers, sound.speakerNames?.joinToString(", ") ?: "")

            if (speaker == null) {
                remoteViews.setViewVisibility(R.id.speaker_img, View.GONE)
            } else {
                remoteViews.bindSpeaker(speaker)
            }
        }

        /**
         * Only the text changes here, since the views are freshly inflated from the layout on
         * every push.
         */
        private fun showNoSound(views: RemoteViews) {
            views.setTextViewText(R.id.text, "Aucun son pour ce widget")
        }

        /**
         * On Android 12 and later, the decoded image is kept and only its background is tinted
         * with the speaker colour, or 0 (transparent) when there is none. Earlier releases clear
         * the background and swap in a round bitmap. If that bitmap cannot be built, the square
         * image set first is kept.
         */
        private fun RemoteViews.bindSpeaker(speaker: Speaker) {
            setImageViewBitmap(R.id.speaker_img, BitmapFactory.decodeFile(speaker.imagePath))

            // RemoteViews.setColorStateList exists only from API 31, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setColorStateList(
                    R.id.speaker_img,
                    "setBackgroundTintList",
                    ColorStateList.valueOf(speaker.color?.let { Color.parseColor(it) } ?: 0)
                )
            } else {
                setInt(R.id.speaker_img, "setBackgroundColor", Color.TRANSPARENT)
                createCircularBitmap(speaker)?.let { bitmap ->
                    setImageViewBitmap(R.id.speaker_img, bitmap)
                }
            }

            setViewVisibility(R.id.speaker_img, View.VISIBLE)
        }

        /**
         * Returns null when the speaker has no image path or the file is gone. Otherwise it
         * returns a square the size of the shorter side: a 300x200 image gives 200x200, with a
         * circle of radius 100 centred at (100, 100).
         */
        private fun createCircularBitmap(speaker: Speaker): Bitmap? {
            val imgPath = speaker.imagePath ?: return null
            if (!File(imgPath).exists()) return null

            val bitmap = BitmapFactory.decodeFile(imgPath)

            val size = min(bitmap.width, bitmap.height)

            val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(output)

            val paint = Paint()
            // The source rectangle keeps the right-hand part of the image when it is wider than
            // tall. For a 300x200 image with size 200, it takes x 100..300 over the full height.
            // For a taller image it keeps the top square, over the full width.
            val srcRect = Rect(bitmap.width - output.width, 0, bitmap.width, output.height)
            val dstRect = Rect(0, 0, output.width, output.height)

            paint.isAntiAlias = true
            // Pixels outside the circle stay fully transparent.
            canvas.drawARGB(0, 0, 0, 0)
            val color = speaker.color?.let { Color.parseColor(it) } ?: Color.BLACK
            paint.color = color

            val x = output.width.toFloat()
            val y = output.height.toFloat()

            val path = Path()
            path.addCircle(
                (x / 2f),
                (y / 2f), (x / 2f), Path.Direction.CCW
            )

            // Clipping comes before the fill, so both the colour and the image land only inside
            // the circle.
            canvas.clipPath(path)

            canvas.drawColor(speaker.color?.let { Color.parseColor(it) } ?: Color.BLACK)

            // The image is drawn over the colour fill, so transparent parts of the speaker image
            // show the speaker colour (black when none is set).
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)

            return output
        }

        /**
         * Every push replaces the whole widget view, so each call must set the text, the image and
         * the click action together.
         */
        private fun pushWidgetUpdate(sound: Sound?, speaker: Speaker?, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            Logger.debug("Updating widget with Id $appWidgetId with sound ${sound?.name}")

            val views = RemoteViews(context.packageName, R.layout.widget_large)
            val intent = Intent(context, FavSoundWidgetProvider::class.java)
            // The key matches AppWidgetManager.EXTRA_APPWIDGET_ID, which is what onReceive reads
            // back.
            intent.putExtra("appWidgetId", appWidgetId)

            val action = if (sound == null) {
                showNoSound(views)
                AppWidgetManager.ACTION_APPWIDGET_CONFIGURE
            } else {
                bindSound(views, sound, speaker)
                "fr.lannevo.WIDGET_PLAY_SOUND"
            }

            intent.action = action
            // The widget id is used as the request code so each widget gets its own PendingIntent.
            // Intents that differ only in extras would otherwise share one. From Android 12, a
            // mutability flag must be given explicitly.
            views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getBroadcast(
                context,
                appWidgetId,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Pushes even when no sound is found. The widget then shows the empty message, and a tap
         * opens configuration instead of playing.
         */
        suspend fun updateWidget(
            getSoundForWidgetUseCase: GetSoundForWidgetUseCase,
            getSpeakerForWidgetUseCase: GetSpeakerForWidgetUseCase,
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            Logger.info("Updating widget $appWidgetId")
            val sound = getSoundForWidgetUseCase(appWidgetId)
            val speaker = getSpeakerForWidgetUseCase(appWidgetId)
            pushWidgetUpdate(sound, speaker, context, appWidgetManager, appWidgetId)
        }

        /**
         * The column count comes from integer division, so it rounds down. For example, minWidth
         * 110 gives 140 / 70 = 2 cells, 180 also gives 2, and 250 gives 4.
         */
        suspend fun updateWidgetColumns(updateWidgetColumnsUseCase: SetWidgetCellsUseCase, appWidgetId: Int, minWidth: Int) {
            // A widget n cells wide is at least 70 * n - 30 dp wide.
            updateWidgetColumnsUseCase(appWidgetId, (minWidth + 30) / 70)
        }
    }

    /**
     * These fields are filled by injection. Reading one before that happens throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var getSpeakerForWidgetUseCase: GetSpeakerForWidgetUseCase
    @Inject lateinit var getSoundForWidgetUseCase: GetSoundForWidgetUseCase
    @Inject lateinit var removeWidgetUseCase: DeleteWidgetUseCase
    @Inject lateinit var updateWidgetColumnsUseCase: SetWidgetCellsUseCase
    @Inject lateinit var soundPlayer: SoundPlayer

    /**
     * Does nothing when context is null. NEW_TASK is required because the activity is started from
     * a receiver, not from an activity.
     */
    private fun openConfiguration(context: Context?, appWidgetId: Int) {
        Logger.debug("Configure")
        val intent = Intent(context ?: return, WidgetConfigurationActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE
        intent.putExtra("appWidgetId", appWidgetId)
        context.startActivity(intent)
    }

    /**
     * Runs the suspend overload on the main dispatcher, so onUpdate can return at once.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        MainScope().launch {
            updateWidget(getSoundForWidgetUseCase, getSpeakerForWidgetUseCase, context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Bundle.getInt returns 0 when the option is absent, which stores 0 columns.
     */
    private fun getMinWidth(newOptions: Bundle): Int {
        return newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // Set number of columns to take
        val minWidth = getMinWidth(newOptions)
        Logger.debug("nb cells for widget : width : $minWidth")

        // The column count is saved before redrawing. Unlike onUpdate, a widget without a sound is
        // not redrawn here. The redraw is also skipped when context or appWidgetManager is null,
        // but the columns are still stored.
        MainScope().launch {
            updateWidgetColumns(updateWidgetColumnsUseCase, appWidgetId, minWidth)

            val sound = getSoundForWidgetUseCase(appWidgetId) ?: return@launch
            val speaker = getSpeakerForWidgetUseCase(appWidgetId)

            pushWidgetUpdate(sound, speaker, context ?: return@launch, appWidgetManager ?: return@launch, appWidgetId)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Logger.debug("ON ENABLED WIDGET")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.debug("ON WIDGET RECEIVED INTENT")
        (context?.applicationContext as? BaseApplication)?.component?.injectFavSoundWidgetProvider(this)
        val action = intent?.action
        if (intent != null) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // Any broadcast without a single widget id stops here after the base dispatch, so the
            // custom actions below only apply to intents built by pushWidgetUpdate.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                // System broadcasts without a single widget id still go to the base dispatcher
                super.onReceive(context, intent)
                return
            }
            Logger.debug("widget id is : $appWidgetId")
            if (action == AppWidgetManager.ACTION_APPWIDGET_CONFIGURE) {
                openConfiguration(context, appWidgetId)
            } else if (action == "fr.lannevo.WIDGET_PLAY_SOUND") {
                MainScope().launch {
                    val sound = getSoundForWidgetUseCase(appWidgetId)

                    // A missing or unplayable sound removes the widget's stored record and reopens
                    // configuration, so the user can pick another sound.
                    if (sound == null || !sound.isPlayable()) {
                        removeWidgetUseCase(appWidgetId)
                        openConfiguration(context, appWidgetId)
                        return@launch
                    }

                    soundPlayer.playNow(sound)
                }
            }
        }

        // Intents handled above still reach the base dispatcher afterwards.
        super.onReceive(context, intent)
    }

    override fun onRestored(
        context: Context?,
        oldWidgetIds: IntArray?,
        newWidgetIds: IntArray?
    ) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Logger.debug("ON RESTORED WIDGET")
    }

    /**
     * Each widget id is loaded and pushed in its own coroutine. A null array updates nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray?) {
        // There may be multiple widgets active, so update all of them
        appWidgetIds?.forEach { appWidgetId ->
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
