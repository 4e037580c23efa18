/*
 * Checks how the system finds the app: the launcher intent must resolve to MainActivity inside
 * MainApplication and start the React app, and the manifest must export
 * SubmergeMediaBrowserService for the MediaBrowserService action and point the car application
 * meta-data at the automotive description resource.
 */
package com.zalbevel

import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

  @Test
  fun launcherStartsTheReactAppAndAndroidAutoFindsTheService() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage("com.zalbevel")!!
    assertEquals(MainActivity::class.java.name, launch.component!!.className)

    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    idle()
    assertTrue(activity.application is MainApplication)
    // Exactly one line, so launching must not send any event to JavaScript.
    assertEquals(listOf("Running \"zalbeVel\""), jsLog())

    val service = app.packageManager.resolveService(
        Intent("android.media.browse.MediaBrowserService").setPackage("com.zalbevel"), 0)!!
    assertEquals(SubmergeMediaBrowserService::class.java.name, service.serviceInfo.name)
    assertTrue(service.serviceInfo.exported)
    val metaData = app.packageManager
        .getApplicationInfo("com.zalbevel", PackageManager.GET_META_DATA).metaData
    assertEquals(R.xml.automotive_app_desc, metaData.getInt("com.google.android.gms.car.application"))
  }
}
