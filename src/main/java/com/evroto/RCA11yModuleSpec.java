/*
 * Package-private base that only passes the React context to the generated native module spec.
 */
package com.evroto;

import com.facebook.react.bridge.ReactApplicationContext;

abstract class RCA11yModuleSpec extends NativeA11yModuleSpec {
  public RCA11yModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }
}
