// Stand-in for the Flutter embedding's engine PluginRegistry (the engine is not part of this
// project). It also plays the engine's activity control surface: the host activity attaches and
// detaches itself here.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginRegistry {
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private ActivityPluginBinding activityBinding;

  public PluginRegistry(Context applicationContext, BinaryMessenger messenger) {
    this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
  }

  /** Attaches the plugin to the engine and, when an activity is attached and it is ActivityAware, to it. */
  public void add(FlutterPlugin plugin) {
    if (has(plugin.getClass())) {
      return;
    }
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(pluginBinding);
    if (activityBinding != null && plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  public boolean has(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.containsKey(pluginClass);
  }

  public void remove(Class<? extends FlutterPlugin> pluginClass) {
    FlutterPlugin plugin = plugins.remove(pluginClass);
    if (plugin == null) {
      return;
    }
    if (activityBinding != null && plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onDetachedFromActivity();
    }
    plugin.onDetachedFromEngine(pluginBinding);
  }

  public void removeAll() {
    for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
      remove(pluginClass);
    }
  }

  /** Gives every ActivityAware plugin (now and later added) the activity. */
  public void attachToActivity(Activity activity) {
    detachFromActivity();
    activityBinding = () -> activity;
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }
  }

  public void detachFromActivity() {
    if (activityBinding == null) {
      return;
    }
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
    }
    activityBinding = null;
  }
}
