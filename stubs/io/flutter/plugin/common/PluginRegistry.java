// Stand-in for the Flutter embedding's io.flutter.plugin.common.PluginRegistry (the engine is not
// part of this project): only the listener interface the project implements.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
  /** Offered each activity result until one listener returns true. */
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
