// Stand-in for Nitro Modules' com.jalderix.nitro.NitroModules: the React Native host sets the
// context when it creates the module.
package com.jalderix.nitro

import com.facebook.react.bridge.ReactApplicationContext

object NitroModules {
    var applicationContext: ReactApplicationContext? = null
}
