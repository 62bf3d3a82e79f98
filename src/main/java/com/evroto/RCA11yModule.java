/*
 * Passes the React context straight to RCA11yModuleSpec and answers getName with NAME, the string
 * that Example's getModule call looks up.
 */
package com.evroto;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The TurboModule that A11yPackage registers under "RCA11yModule".
 */
public class RCA11yModule extends RCA11yModuleSpec {
  public static final String NAME = "RCA11yModule";

  public RCA11yModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
