/*
 * Plays the car's side in tests and serves the station feed. AndroidAutoHost builds the browser
 * service with Robolectric, hands its binder to the shadow application so bindService finds it,
 * then connects a MediaBrowserCompat. Connection and subscription callbacks are posted to the main
 * looper, so idle and waitFor must run it before results appear. serveFeed publishes a local
 * server's URL in the stations.url system property, and FeedTest stops that server and clears the
 * property after each test.
 */
package com.zalbevel

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

/** Android Auto's part: binds the service, connects a MediaBrowserCompat and reaches the session. */
class AndroidAutoHost {
  val app: Application = RuntimeEnvironment.getApplication()
  val service: SubmergeMediaBrowserService =
      Robolectric.buildService(SubmergeMediaBrowserService::class.java).create().get()
  val browser: MediaBrowserCompat

  init {
    val component = ComponentName(app, SubmergeMediaBrowserService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(
        component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    browser = MediaBrowserCompat(app, component, MediaBrowserCompat.ConnectionCallback(), null)
    browser.connect()
    idle()
    // connect finishes through posted callbacks, so the looper is idled once before this check.
    check(browser.isConnected) { "the browser did not connect" }
  }

  /**
   * Only the latest delivered list is kept, so until judges each delivery in turn; with the
   * default, the first answer is returned even if it is empty.
   */
  fun load(
      parentId: String,
      until: (List<MediaBrowserCompat.MediaItem>) -> Boolean = { true }
  ): List<MediaBrowserCompat.MediaItem> {
    var loaded: List<MediaBrowserCompat.MediaItem>? = null
    val callback = object : MediaBrowserCompat.SubscriptionCallback() {
      override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
        loaded = children
      }
    }
    browser.subscribe(parentId, callback)
    waitFor { loaded?.let(until) == true }
    browser.unsubscribe(parentId, callback)
    idle()
    return loaded!!
  }

  /**
   * Both field names must match the service and the support library's MediaSessionCompat, or the
   * reflection fails.
   */
  val sessionImpl: Any
    get() = ReflectionHelpers.getField(ReflectionHelpers.getField<MediaSessionCompat>(service, "mediaSession"), "mImpl")

  // Robolectric routes no controller commands to the session, so the car calls its callback.
  val sessionCallback: MediaSessionCompat.Callback
    get() = ReflectionHelpers.callInstanceMethod(sessionImpl, "getCallback")

  /** The activity intents started since the last call, oldest first (Robolectric keeps a stack). */
  fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun waitFor(condition: () -> Boolean) {
  // Each round idles, checks, then sleeps 20 ms, giving work on other threads time to post back;
  // after ten seconds the check throws.
  val deadline = System.currentTimeMillis() + 10_000
  while (true) {
    idle()
    if (condition()) return
    check(System.currentTimeMillis() < deadline) { "timed out" }
    Thread.sleep(20)
  }
}

/** Stops the feed that a test served and clears its setting. */
abstract class FeedTest {
  protected var feed: HttpServer? = null

  @After
  fun stopFeed() {
    feed?.stop(0)
    System.clearProperty("stations.url")
  }
}

/** Serves [json] as the feed on 127.0.0.1 and points `stations.url` at it. */
fun serveFeed(json: String, port: Int = 0): HttpServer {
  // Port 0 lets the system choose a free port, which is read back from the server address below.
  val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
  server.createContext("/Stations.json") { exchange ->
    val body = json.toByteArray()
    exchange.sendResponseHeaders(200, body.size.toLong())
    exchange.responseBody.use { it.write(body) }
  }
  server.start()
  System.setProperty("stations.url", "http://127.0.0.1:${server.address.port}/Stations.json")
  return server
}

/** What the JavaScript side received. */
fun jsLog(): List<String> = ShadowLog.getLogsForTag("ReactNativeJS").map { it.msg }
