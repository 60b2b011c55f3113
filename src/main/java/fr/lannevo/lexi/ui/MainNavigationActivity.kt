package fr.lannevo.lexi.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.AdDealer
import app.ads.BaseApplication
import app.config.AppConfiguration
import app.model.Sound
import app.platform.AnalyticsTracker
import app.theme.AppParameters
import kotlinx.coroutines.launch
import wd.ButtonView

/** The launcher activity: the app's navigation, with the welcome screen first until a birth date is given. */
class MainNavigationActivity : ComponentActivity() {
    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var appConfiguration: AppConfiguration
    lateinit var adDealerFactory: AdDealer.AdDealerFactory

    private val component by lazy { (application as BaseApplication).activityComponent(this) }
    override val defaultViewModelProviderFactory by lazy { component.getViewModelFactory().build() }
    private val viewModel: MainActivityViewModel by viewModels()
    lateinit var adDealer: AdDealer

    /** The single button's view, which the parallax effect moves. */
    var parallaxView: ButtonView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectMainNavigationActivity(this)
        adDealer = adDealerFactory.create(this)
        lifecycleScope.launch {
            val showWelcome = viewModel.shouldDisplayOnboarding()
            setContent {
                LexiApp(AppParameters(analyticsTracker, appConfiguration), ::shareSound, {}, showWelcome) { parallaxView = it }
            }
        }
    }

    private fun shareSound(sound: Sound) {
        val send = Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(sound.fileUrl))
        startActivity(Intent.createChooser(send, sound.name))
    }
}
