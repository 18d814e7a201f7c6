// Stand-in for the Flutter embedding's ActivityPluginBinding (the engine is not part of this project).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry;

/** The activity an ActivityAware plugin is attached to, and its activity-result listeners. */
public interface ActivityPluginBinding {
  Activity getActivity();

  void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

  void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
