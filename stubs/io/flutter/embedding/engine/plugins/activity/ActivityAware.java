// Stand-in for the Flutter embedding's ActivityAware (the engine is not part of this project).
package io.flutter.embedding.engine.plugins.activity;

/** A FlutterPlugin that also wants the activity the engine is attached to. */
public interface ActivityAware {
  void onAttachedToActivity(ActivityPluginBinding binding);

  void onDetachedFromActivityForConfigChanges();

  void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

  void onDetachedFromActivity();
}
