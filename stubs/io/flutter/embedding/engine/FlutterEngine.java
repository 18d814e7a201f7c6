// Stand-in for the Flutter embedding's FlutterEngine (the engine is not part of this project):
// an in-process messenger (DartExecutor) and the plugin registry, no Dart VM.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
  private final DartExecutor dartExecutor;
  private final PluginRegistry plugins;

  public FlutterEngine(Context context) {
    this.dartExecutor = new DartExecutor();
    this.plugins = new PluginRegistry(context.getApplicationContext(), dartExecutor);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }

  /** Detaches every plugin from the activity and the engine. */
  public void destroy() {
    plugins.detachFromActivity();
    plugins.removeAll();
  }
}
