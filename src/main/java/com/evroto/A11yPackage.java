/*
 * Registers the library's native pieces with React Native. createViewManagers supplies the focus
 * and text-input wrapper view managers, getModule builds RCA11yModule on request, and the info
 * provider declares that module's metadata under the same name.
 */
package com.evroto;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.evroto.components.RCA11yFocusWrapperManager;
import com.evroto.components.RCA11yTextInputWrapperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class A11yPackage extends TurboReactPackage {
    @Override
    public List<ViewManager> createViewManagers(
      ReactApplicationContext reactContext) {
      List<ViewManager> viewManagers = new ArrayList<>();
      viewManagers.add(new RCA11yFocusWrapperManager());
      viewManagers.add(new RCA11yTextInputWrapperManager());
      return viewManagers;
    }

    @Override
    public NativeModule getModule(
      String name,
      ReactApplicationContext reactContext) {
      // Only the exact name declared in the info provider yields a module; any other name gets
      // null.
      if (name.equals("RCA11yModule")) {
        return new RCA11yModule(reactContext);
      } else {
        return null;
      }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
      return () -> {
        final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
        // The key and name must match the string tested in getModule; the final true marks the
        // module as a TurboModule.
        moduleInfos.put(
          "RCA11yModule",
          new ReactModuleInfo(
            "RCA11yModule",
            "RCA11yModule",
            false,
            false,
            true,
            false,
            true
        ));
        return moduleInfos;
      };
    }
}
