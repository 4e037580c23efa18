/*
 * Checks the browsing tree built from a feed that serveFeed hosts: the root holds one browsable
 * stations folder, the feed becomes sorted playable items, a failed fetch is retried on a later
 * load, and a feed that loaded empty is not fetched again. Fetch attempts are counted from
 * SubmergeMediaBrowser log lines.
 */
package com.zalbevel

import android.support.v4.media.MediaBrowserCompat.MediaItem
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StationsFeedTest : FeedTest() {
  @Test
  fun rootHoldsStationsAndUnknownParentIsEmpty() {
    feed = serveFeed("{}")
    val host = AndroidAutoHost()
    assertEquals(SubmergeMediaBrowserService.MEDIA_ROOT, host.browser.root)

    val root = host.load(SubmergeMediaBrowserService.MEDIA_ROOT).single()
    assertEquals(SubmergeMediaBrowserService.MEDIA_STATIONS, root.mediaId)
    assertTrue(root.isBrowsable)
    assertEquals(emptyList<MediaItem>(), host.load("elsewhere"))
  }

  @Test
  fun feedIsParsedIntoSortedPlayableStations() {
    feed = serveFeed("""{
      "s1": {"streamUrl": "http://127.0.0.1/one", "stationName": "Zulu", "description": "Deep",
             "logo": "http://127.0.0.1/zulu.png", "sort_number": 1},
      "s2": {"stream": "http://127.0.0.1/two", "name": "Alpha"},
      "s3": {"stationName": "Silent"},
      "s4": {"streamUrl": "http://127.0.0.1/four"}
    }""")
    val items = AndroidAutoHost().load(SubmergeMediaBrowserService.MEDIA_STATIONS) { it.isNotEmpty() }

    // Worked case: s2 uses the stream and name keys and becomes Alpha, s4 has no name and becomes
    // Station s4, s3 has no stream and is expected to be dropped, and the order follows the titles
    // even though s1 has sort_number 1.
    assertEquals(listOf("Alpha", "Station s4", "Zulu"), items.map { it.description.title.toString() })
    assertTrue(items.all { it.isPlayable })
    val (alpha, _, zulu) = items
    assertEquals("http://127.0.0.1/two", alpha.description.extras!!.getString("streamUrl"))
    assertEquals("Submerge Radio", alpha.description.subtitle)
    assertEquals("Deep", zulu.description.subtitle)
    assertEquals("http://127.0.0.1/zulu.png", zulu.description.iconUri.toString())
    val extras = zulu.description.extras!!
    assertEquals(
        listOf("s1", "http://127.0.0.1/one", "Zulu", "http://127.0.0.1/zulu.png"),
        listOf("stationId", "streamUrl", "stationName", "logoUrl").map { extras.getString(it) })
  }

  @Test
  fun failedFetchIsTriedAgainOnTheNextLoad() {
    // Opening and closing a socket on port 0 yields a port nothing listens on, so the first
    // fetches fail.
    val port = ServerSocket(0, 0, null).use { it.localPort }
    System.setProperty("stations.url", "http://127.0.0.1:$port/Stations.json")
    val host = AndroidAutoHost()
    assertEquals(emptyList<MediaItem>(), host.load(SubmergeMediaBrowserService.MEDIA_STATIONS))
    // Two logged failures must come before the feed starts on that port, so the non-empty load
    // below follows a failure.
    waitFor { fetches("Failed to fetch stations") == 2 }

    feed = serveFeed("""{"s1": {"streamUrl": "http://127.0.0.1/one"}}""", port)
    val items = host.load(SubmergeMediaBrowserService.MEDIA_STATIONS) { it.isNotEmpty() }
    assertEquals(listOf("s1"), items.map { it.mediaId })
  }

  @Test
  fun feedThatLoadedEmptyIsNotFetchedAgain() {
    feed = serveFeed("{}")
    val host = AndroidAutoHost()
    waitFor { fetches("Loaded 0 stations") == 1 }
    assertEquals(emptyList<MediaItem>(), host.load(SubmergeMediaBrowserService.MEDIA_STATIONS))
    // A single fetch after the empty load means the empty result was kept, not fetched again.
    assertEquals(1, fetches("Fetching stations"))
  }

  private fun fetches(message: String) =
      ShadowLog.getLogsForTag("SubmergeMediaBrowser").count { it.msg.startsWith(message) }
}
