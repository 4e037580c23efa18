/*
 * Serves a two-level browse tree to car media clients and turns their transport commands into
 * intents for MainActivity. onCreate builds an active media session, publishes its token and
 * starts a background download of the station list. The worker parses that list into playable
 * items, swaps them into the shared list under its lock and signals clients to reload the stations
 * folder. onLoadChildren answers from that list, and play-from-id looks stations up in it to pass
 * stream details along. Each of the four session callbacks delivers its command by starting the
 * activity, which forwards it to JavaScript.
 */
package com.zalbevel

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import kotlin.concurrent.thread
import org.json.JSONObject
import java.net.URL

/**
 * MediaBrowserServiceCompat implementation that powers the Android Auto car UI.
 *
 * Android Auto connects to this service to:
 * 1. Discover the media browsing tree (station list)
 * 2. Display station logos and names
 * 3. Handle play/pause/stop user actions
 */
class SubmergeMediaBrowserService : MediaBrowserServiceCompat() {

    companion object {
        private const val TAG = "SubmergeMediaBrowser"
        /**
         * Root node id, whose only child is the MEDIA_STATIONS folder.
         */
        const val MEDIA_ROOT = "submerge_root"
        /**
         * Folder id whose children are the fetched stations; it is also the id refreshed by
         * notifyChildrenChanged after a fetch.
         */
        const val MEDIA_STATIONS = "submerge_stations"

        // Extras keys used to send station info to the player
        private const val EXTRA_STATION_ID = "stationId"
        /**
         * These names serve both as keys in each station's description extras and as the intent
         * extra names MainActivity reads.
         */
        private const val EXTRA_STREAM_URL = "streamUrl"
        private const val EXTRA_STATION_NAME = "stationName"
        private const val EXTRA_LOGO_URL = "logoUrl"

        // Firebase REST API URL for fetching stations
        private const val STATIONS_URL =
            "https://radio-stations.example/Stations.json"
    }

    private var mediaSession: MediaSessionCompat? = null
    /**
     * Shared between the fetch thread and the session and browse callbacks, so every read and
     * write happens inside synchronized(stations).
     */
    private val stations = mutableListOf<MediaBrowserCompat.MediaItem>()
    /**
     * Set only after a successful fetch. A failed or still-running fetch leaves it false, so the
     * next stations request with an empty list starts another fetch, while a successful fetch of
     * zero stations stops further fetches.
     */
    private var stationsFetched = false

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")

        // Create MediaSession for Android Auto
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        // Lets the system open the app from the session UI; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions, and the session gets null if the package has
        // no launch intent.
        val sessionActivity = launchIntent?.let {
            PendingIntent.getActivity(
                this, 0, it,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        mediaSession = MediaSessionCompat(this, "SubmergeRadio").apply {
            setSessionActivity(sessionActivity)
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
                    Log.d(TAG, "onPlayFromMediaId: $mediaId")
                    // Station details come from the fetched station list for this media id
                    val stationExtras = synchronized(stations) {
                        // If no fetched station has this id, stationExtras is null and the intent
                        // carries only stationId.
                        stations.firstOrNull { it.mediaId == mediaId }?.description?.extras
                    }
                    // Launch MainActivity with play intent
                    val playIntent = Intent(this@SubmergeMediaBrowserService, MainActivity::class.java).apply {
                        action = "com.zalbevel.PLAY_STATION"
                        putExtra(EXTRA_STATION_ID, mediaId)
                        stationExtras?.getString(EXTRA_STREAM_URL)?.let { putExtra(EXTRA_STREAM_URL, it) }
                        stationExtras?.getString(EXTRA_STATION_NAME)?.let { putExtra(EXTRA_STATION_NAME, it) }
                        stationExtras?.getString(EXTRA_LOGO_URL)?.let { putExtra(EXTRA_LOGO_URL, it) }
                        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK because
                        // a service has no task of its own.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    startActivity(playIntent)
                }

                override fun onPlay() {
                    Log.d(TAG, "onPlay")
                    sendActionToActivity("com.zalbevel.PLAY")
                }

                override fun onPause() {
                    Log.d(TAG, "onPause")
                    sendActionToActivity("com.zalbevel.PAUSE")
                }

                override fun onStop() {
                    Log.d(TAG, "onStop")
                    sendActionToActivity("com.zalbevel.STOP")
                }
            })
            // Activating the session makes it eligible to receive transport controls from the car.
            isActive = true
        }

        // Browser clients reach this session through the token, so it is set in onCreate before
        // any client connects.
        sessionToken = mediaSession!!.sessionToken

        // Fetch stations in background
        fetchStations()
    }

    override fun onDestroy() {
        mediaSession?.release()
        super.onDestroy()
    }

    /**
     * Carries only the action string, since play, pause and stop hold no station data.
     */
    private fun sendActionToActivity(action: String) {
        val intent = Intent(this, MainActivity::class.java).apply {
            this.action = action
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
    }

    private fun fetchStations() {
        thread {
            try {
                Log.d(TAG, "Fetching stations from Firebase REST API")
                // A JVM system property named stations.url, when set, replaces the built-in URL.
                // Any network or parse error jumps to the catch and leaves the current list and
                // flag untouched.
                val jsonStr = URL(System.getProperty("stations.url", STATIONS_URL)).readText()
                val stationsJson = JSONObject(jsonStr)

                val items = mutableListOf<MediaBrowserCompat.MediaItem>()
                // Expects a JSON object keyed by station id, and entries whose value is not an
                // object are skipped.
                for (stationId in stationsJson.keys()) {
                    val stationData = stationsJson.optJSONObject(stationId) ?: continue
                    // Prefers streamUrl, then stream. An entry with neither, or with an empty
                    // value, is dropped because it has nothing to play.
                    val streamUrl = stationData.optString("streamUrl", stationData.optString("stream", ""))
                    if (streamUrl.isEmpty()) continue

                    // The name falls back to name and then to a generated label, so key 42 with
                    // neither field becomes Station 42.
                    val stationName = stationData.optString("stationName", stationData.optString("name", "Station $stationId"))
                    val description = stationData.optString("description", "")
                    val logoUrl = stationData.optString("logo", "")
                    val sortNumber = stationData.optInt("sort_number", 0)

                    val extras = Bundle().apply {
                        putString(EXTRA_STATION_ID, stationId)
                        putString(EXTRA_STREAM_URL, streamUrl)
                        putString(EXTRA_STATION_NAME, stationName)
                        putString(EXTRA_LOGO_URL, logoUrl)
                    }

                    val descBuilder = MediaDescriptionCompat.Builder()
                        .setMediaId(stationId)
                        .setTitle(stationName)
                        .setSubtitle(if (description.isEmpty()) "Submerge Radio" else description)
                        .setExtras(extras)

                    // Without a logo the item has no icon URI, while its extras still hold an
                    // empty logoUrl.
                    if (logoUrl.isNotEmpty()) {
                        descBuilder.setIconUri(Uri.parse(logoUrl))
                    }

                    items.add(
                        MediaBrowserCompat.MediaItem(
                            descBuilder.build(),
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                        )
                    )
                }

                // Sort by stationName
                items.sortBy { it.description.title?.toString() ?: "" }

                // The list is built and sorted by title outside the lock and then swapped in
                // whole, so readers see either the old list or the complete new one. Titles
                // compare as plain strings, so uppercase names sort first: Zeta comes before
                // alpha.
                synchronized(stations) {
                    stations.clear()
                    stations.addAll(items)
                    stationsFetched = true
                }

                Log.d(TAG, "Loaded ${items.size} stations for Android Auto")
                // Connected browsers are told to reload the stations folder, which leads to
                // onLoadChildren running again and returning the filled list.
                notifyChildrenChanged(MEDIA_STATIONS)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to fetch stations", e)
            }
        }
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        Log.d(TAG, "onGetRoot from $clientPackageName (uid=$clientUid)")
        // Allow every client to connect
        return BrowserRoot(MEDIA_ROOT, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        Log.d(TAG, "onLoadChildren: parentId=$parentId")

        when (parentId) {
            MEDIA_ROOT -> {
                // Root level: return the station category
                result.sendResult(
                    mutableListOf(
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat.Builder()
                                .setMediaId(MEDIA_STATIONS)
                                .setTitle("Stations")
                                .setSubtitle("Browse Submerge Radio stations")
                                .build(),
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                        )
                    )
                )
            }
            MEDIA_STATIONS -> {
                // Load stations (may need async fetch)
                synchronized(stations) {
                    // A fetch starts here only while nothing has loaded successfully. The client
                    // gets an empty list now and the real one when the fetch's
                    // notifyChildrenChanged makes it ask again.
                    if (stations.isEmpty() && !stationsFetched) {
                        // Start another fetch in the background
                        result.detach()
                        fetchStations()
                        // Return empty for now; the list is reloaded after notifyChildrenChanged
                        result.sendResult(mutableListOf())
                    } else {
                        // A copy is sent, so later swaps by the fetch thread do not alter the list
                        // handed to the client.
                        result.sendResult(stations.toMutableList())
                    }
                }
            }
            else -> {
                // Any other id, including a station's own media id, has no children and gets an
                // empty list.
                Log.w(TAG, "Unknown parentId: $parentId")
                result.sendResult(mutableListOf())
            }
        }
    }
}
