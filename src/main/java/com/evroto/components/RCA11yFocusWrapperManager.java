/*
 * Only supplies a view name: getName returns NAME, "RCA11yFocusWrapper", and all other behaviour
 * comes from RCA11yFocusWrapperManagerSpec typed to ReactViewGroup.
 */
package com.evroto.components;

import com.evroto.RCA11yFocusWrapperManagerSpec;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * Manages RCA11yFocusWrapper views, plain ReactViewGroups.
 */
public class RCA11yFocusWrapperManager extends RCA11yFocusWrapperManagerSpec<ReactViewGroup> {
  public static final String NAME = "RCA11yFocusWrapper";

  @Override
  public String getName() {
    return NAME;
  }
}
