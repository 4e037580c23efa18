/*
 * Hosts the React Native app and relays car media commands into JavaScript. Play, pause, stop and
 * play-station intents are turned into an "AndroidAuto" device event that carries the action and
 * any station extras, whether they arrive at launch or while the activity is running. When no
 * React context exists yet, a one-shot instance listener waits for it and then replays the same
 * intent.
 */
package com.zalbevel

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DeviceEventManagerModule

class MainActivity : ReactActivity() {

  /**
   * The delegate looks up the JavaScript root component by this exact name.
   */
  override fun getMainComponentName(): String = "zalbeVel"

  /**
   * fabricEnabled passes the build's new-architecture setting through to the delegate.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handleAndroidAutoIntent(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Storing the new intent keeps getIntent in step with the latest command rather than the one
    // that first launched the activity.
    setIntent(intent)
    handleAndroidAutoIntent(intent)
  }

  private fun handleAndroidAutoIntent(intent: Intent?) {
    if (intent == null) return
    // Intents without an action are ignored, and any action outside the four below falls through
    // with no effect.
    val action = intent.action ?: return

    // Forward Android Auto actions as device events
    when (action) {
      "com.zalbevel.PLAY",
      "com.zalbevel.PAUSE",
      "com.zalbevel.STOP",
      "com.zalbevel.PLAY_STATION" -> {
        // Send intent action to React Native side
        // The JS side can listen for this via DeviceEventEmitter
        val reactContext = reactNativeHost.reactInstanceManager.currentReactContext
        // Until React Native has a live context, such as early in a cold start, the action waits
        // for it.
        if (reactContext != null) {
          val eventEmitter = reactContext.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
          )
          // Only extras present on the intent are copied, so JS sees absent keys rather than null
          // values. For PLAY_STATION sent by the browser service, stationId is the media id and
          // the other three come from the matching fetched station.
          val params = Bundle().apply {
            putString("action", intent.action)
            intent.getStringExtra("stationId")?.let { putString("stationId", it) }
            intent.getStringExtra("streamUrl")?.let { putString("streamUrl", it) }
            intent.getStringExtra("stationName")?.let { putString("stationName", it) }
            intent.getStringExtra("logoUrl")?.let { putString("logoUrl", it) }
          }
          eventEmitter.emit("AndroidAuto", Arguments.fromBundle(params))
        } else {
          val manager = reactNativeHost.reactInstanceManager
          // The listener removes itself before replaying, so it fires once, and the replay goes
          // through this same method and now finds a current context.
          manager.addReactInstanceEventListener(object : ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
              manager.removeReactInstanceEventListener(this)
              handleAndroidAutoIntent(intent)
            }
          })
        }
      }
    }
  }
}
