/*
 * Only supplies a view name: getName returns NAME, "RCA11yTextInputWrapper", and all other
 * behaviour comes from RCA11yTextInputWrapperManagerSpec typed to ReactViewGroup.
 */
package com.evroto.components;

import com.evroto.RCA11yTextInputWrapperManagerSpec;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * Manages RCA11yTextInputWrapper views, plain ReactViewGroups.
 */
public class RCA11yTextInputWrapperManager extends RCA11yTextInputWrapperManagerSpec<ReactViewGroup> {
  public static final String NAME = "RCA11yTextInputWrapper";

  @Override
  public String getName() {
    return NAME;
  }
}
