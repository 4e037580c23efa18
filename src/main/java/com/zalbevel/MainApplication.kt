/*
 * Gives React Native screens one host, created with the application and returned on every request.
 */
package com.zalbevel

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost

class MainApplication : Application(), ReactApplication {

  private val host = ReactNativeHost(this)

  override fun getReactNativeHost(): ReactNativeHost = host
}
