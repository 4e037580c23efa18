/*
 * Checks both halves of car control: session commands must start MainActivity with a matching
 * action, flags and extras, and MainActivity must turn such intents into an AndroidAuto device
 * event for JavaScript. The JavaScript side is read from the ReactNativeJS log, where an emitted
 * event appears as the call name followed by its JSON arguments.
 */
package com.zalbevel

import android.content.Intent
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CarControlsTest : FeedTest() {
  @Test
  fun carCommandsStartMainActivityWithTheirActions() {
    feed = serveFeed("""{
      "s1": {"streamUrl": "http://127.0.0.1/one", "stationName": "One", "logo": "http://127.0.0.1/1.png"},
      "s2": {"streamUrl": "http://127.0.0.1/two", "stationName": "Two", "logo": "http://127.0.0.1/2.png"}
    }""")
    val host = AndroidAutoHost()
    // Waiting for a non-empty list makes sure the feed has arrived before s2 is played; its intent
    // is expected to carry that feed's stream, name and logo.
    host.load(SubmergeMediaBrowserService.MEDIA_STATIONS) { it.isNotEmpty() }

    host.sessionCallback.onPlayFromMediaId("s2", null)
    val play = host.startedActivities().single()
    assertEquals(MainActivity::class.java.name, play.component!!.className)
    assertEquals("com.zalbevel.PLAY_STATION", play.action)
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, play.flags)
    assertEquals(
        listOf("s2", "http://127.0.0.1/two", "Two", "http://127.0.0.1/2.png"),
        listOf("stationId", "streamUrl", "stationName", "logoUrl").map { play.getStringExtra(it) })

    host.sessionCallback.onPlay()
    host.sessionCallback.onPause()
    host.sessionCallback.onStop()
    assertEquals(
        listOf("com.zalbevel.PLAY", "com.zalbevel.PAUSE", "com.zalbevel.STOP"),
        host.startedActivities().map { it.action })

    host.service.onDestroy()
    assertTrue(ReflectionHelpers.getField(host.sessionImpl, "mDestroyed"))
  }

  @Test
  fun actionsReachJavaScriptOnceTheContextIsLive() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()
    activity.newIntent(
        Intent("com.zalbevel.PLAY_STATION").putExtra("stationId", "s1").putExtra("streamUrl", "http://one"))
    // SKIP must not reach JavaScript here: single() below fails if a second event is logged.
    activity.newIntent(Intent("com.zalbevel.SKIP"))

    val events = jsLog().filter { it.startsWith("RCTDeviceEventEmitter.emit") }
    val event = JSONArray(events.single().removePrefix("RCTDeviceEventEmitter.emit"))
    assertEquals("AndroidAuto", event.getString(0))
    assertEquals(
        mapOf("action" to "com.zalbevel.PLAY_STATION", "stationId" to "s1", "streamUrl" to "http://one"),
        event.getJSONObject(1).let { json -> json.keys().asSequence().associateWith { json.getString(it) } })
  }

  @Test
  fun actionInAColdStartWaitsForTheContext() {
    Robolectric.buildActivity(MainActivity::class.java, Intent("com.zalbevel.PLAY")).setup()
    idle()
    // The event must come before Running; the stub fires context listeners before it logs Running,
    // so this order shows the cold-start action was held until the context came up.
    assertEquals(
        listOf("RCTDeviceEventEmitter.emit[\"AndroidAuto\",{\"action\":\"com.zalbevel.PLAY\"}]", "Running \"zalbeVel\""),
        jsLog())
  }
}
