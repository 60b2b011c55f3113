/*
 * Extension helpers on Android types: an in-app review request, intents for links, the store and
 * sharing, drawable tinting and text normalisation. The review request runs as chained callbacks.
 * When requestReviewFlow completes successfully, launchReviewFlow starts with the received
 * ReviewInfo, and its completion or failure is only logged.
 */
package app.platform

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import app.logging.Logger
import java.text.Normalizer

fun Activity.launchReviewFlow() {
	val manager = ReviewManagerFactory.create(this)

	manager.requestReviewFlow().addOnCompleteListener {
		onReviewInfoReceived(manager, this, it)
	}
}

private fun onReviewInfoReceived(
	reviewManager: ReviewManager,
	activity: Activity,
	task: Task<ReviewInfo>
) {
	// Without a successful task there is no ReviewInfo, so the flow is not launched and only a log
	// line is written.
	if (task.isSuccessful) {
		val flow = reviewManager.launchReviewFlow(activity, task.result)
		flow.addOnCompleteListener { onReviewFlowComplete(it) }
		flow.addOnFailureListener { onReviewFlowFailed(it) }
	} else {
		Logger.info("Could not get review Info")
	}
}

private fun onReviewFlowComplete(@Suppress("UNUSED_PARAMETER") task: Task<Void>) =
	Logger.info("OK reviewFlow")

private fun onReviewFlowFailed(e: Exception) = Logger.error("Fail in review flow", e)

fun Context.openLink(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
	flags = Intent.FLAG_ACTIVITY_NEW_TASK
}.let(this::startActivity)

fun Context.openPlayStore(app: String = packageName) {
	try {
		startActivity(
			Intent(
				"android.intent.action.VIEW", Uri.parse(
					String.format("%s?id=%s", "market://details", app)
				)
			).apply {
				addFlags(
					Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				)
			}
		)
	} catch (e: ActivityNotFoundException) {
		startActivity(
			Intent(
				"android.intent.action.VIEW", Uri.parse(
					String.format("%s?id=%s", "https://play.google.com/store/apps/details", app)
				)
			).apply {
				addFlags(
					Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				)
			}
		)
	}
}

fun Context.shareText(text: String, subject: String): Boolean {
	val intent = Intent(Intent.ACTION_SEND)

	intent.type = "message/rfc822"

	intent.putExtra(Intent.EXTRA_SUBJECT, subject)
	intent.putExtra(Intent.EXTRA_TEXT, text)

	// Returns false instead of throwing when no activity can receive the chooser.
	return try {
		startActivity(Intent.createChooser(intent, null))
		true
	} catch (ignored: ActivityNotFoundException) {
		false
	}
}

fun Drawable.tint(color: Int) {
	setTint(color)
}

/**
 * NFD splits an accented letter into a base letter plus a combining mark, and the regex drops the
 * marks, so "é" becomes "e".
 */
fun CharSequence.removeAccents() = Normalizer.normalize(this, java.text.Normalizer.Form.NFD)
	.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")

/**
 * Each space, newline and tab is a separate delimiter, so "a  b" with two spaces yields "a", ""
 * and "b".
 */
fun String.splitWords() = split(" ", "\n", "\t", ignoreCase = true)
