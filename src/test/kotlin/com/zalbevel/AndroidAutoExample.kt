/*
 * Walks the whole app once under Robolectric and prints each stage instead of asserting anything.
 * The launcher intent starts MainActivity, then AndroidAutoHost connects a media browser, lists
 * the root and the stations folder, and drives the session callback with play-from-id, play, pause
 * and stop. The activity intents those commands start are handed to the live activity as new
 * intents, and the ReactNativeJS log lines are printed last.
 */
package com.zalbevel

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start (see the README): the launcher, then Android Auto's browsing and commands. */
@RunWith(RobolectricTestRunner::class)
class AndroidAutoExample {

  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage("com.zalbevel")!!
    val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    idle()
    println("Launched ${main.get().javaClass.name} in ${main.get().application.javaClass.name}")

    val car = AndroidAutoHost()
    println("Android Auto connected, root ${car.browser.root}:")
    car.load(car.browser.root).forEach { println("  ${it.mediaId}: ${it.description.title}") }
    // load idles until a callback delivers a non-empty list, and throws "timed out" after ten
    // seconds if none comes.
    val stations = car.load(SubmergeMediaBrowserService.MEDIA_STATIONS) { it.isNotEmpty() }
    println("${SubmergeMediaBrowserService.MEDIA_STATIONS}:")
    for (station in stations) {
      val description = station.description
      println("  ${station.mediaId}: ${description.title} | ${description.subtitle}" +
          " | icon ${description.iconUri} | stream ${description.extras?.getString("streamUrl")}")
    }

    println("Car: playFromMediaId(${stations.first().mediaId}), play, pause, stop")
    car.sessionCallback.run {
      onPlayFromMediaId(stations.first().mediaId, null)
      onPlay()
      onPause()
      onStop()
    }
    for (intent in car.startedActivities()) {
      println("  started ${intent.component?.className} ${intent.action} ${extrasOf(intent)}")
      // Robolectric only records started activities, so each one is delivered to the live activity
      // by hand.
      main.newIntent(intent)
    }
    idle()
    println("The JavaScript side received:")
    jsLog().forEach { println("  ReactNativeJS: $it") }
  }

  private fun extrasOf(intent: Intent) =
      intent.extras?.keySet()?.sorted()?.associateWith { intent.getStringExtra(it) } ?: emptyMap()
}
