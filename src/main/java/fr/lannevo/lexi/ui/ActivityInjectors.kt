/*
 * Member injection for two activities: each method writes one dependency into a public lateinit
 * field, and it must run before the activity reads that field.
 */
package fr.lannevo.lexi.ui

import app.ads.AdDealer
import app.config.AppConfiguration
import app.platform.AnalyticsTracker

object MainNavigationInjector {
    @JvmStatic
    fun injectAnalyticsTracker(instance: MainNavigationActivity, tracker: AnalyticsTracker) {
        instance.analyticsTracker = tracker
    }

    @JvmStatic
    fun injectAppConfiguration(instance: MainNavigationActivity, configuration: AppConfiguration) {
        instance.appConfiguration = configuration
    }

    @JvmStatic
    fun injectAdDealerFactory(instance: MainNavigationActivity, factory: AdDealer.AdDealerFactory) {
        instance.adDealerFactory = factory
    }
}

object WidgetConfigurationInjector {
    @JvmStatic
    fun injectAppConfiguration(instance: WidgetConfigurationActivity, configuration: AppConfiguration) {
        instance.appConfiguration = configuration
    }

    @JvmStatic
    fun injectAnalyticsTracker(instance: WidgetConfigurationActivity, tracker: AnalyticsTracker) {
        // On this activity the tracker goes into a field named analyticsUtils, not
        // analyticsTracker as on the main activity.
        instance.analyticsUtils = tracker
    }
}
