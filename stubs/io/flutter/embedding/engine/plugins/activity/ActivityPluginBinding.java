// Stand-in for the Flutter embedding's ActivityPluginBinding (the engine is not part of this project).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** The activity an ActivityAware plugin is attached to. */
public interface ActivityPluginBinding {
  Activity getActivity();
}
