/*
 * Groups the analytics tracker and the app configuration into one immutable value.
 */
package app.theme

import app.config.AppConfiguration

import app.platform.AnalyticsTracker

data class AppParameters(
  val analyticsUtils: AnalyticsTracker,
  val appConfiguration: AppConfiguration,
)
