// Stand-in for the Flutter embedding's FlutterFragmentActivity (the engine is not part of this
// project): a real androidx FragmentActivity (hence a ComponentActivity) that owns a FlutterEngine
// stand-in. onCreate makes the engine, attaches it to this activity and calls
// configureFlutterEngine, where the app registers its plugins and channels; onDestroy calls
// cleanUpFlutterEngine and destroys the engine. Activity results go to the plugins' listeners.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    flutterEngine.getPlugins().attachToActivity(this);
    configureFlutterEngine(flutterEngine);
  }

  /** The hook for subclasses: add plugins (getPlugins().add) and set up channels here. */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    // No generated plugin list exists in this stand-in; the subclass registers what it uses.
  }

  /** Called before the engine is destroyed. */
  public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    // Nothing of the base class's own to release; plugins are detached by FlutterEngine.destroy.
  }

  /** The engine made in onCreate (null before it and after onDestroy). */
  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (flutterEngine != null) {
      flutterEngine.getPlugins().onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    if (flutterEngine != null) {
      cleanUpFlutterEngine(flutterEngine);
      flutterEngine.destroy();
      flutterEngine = null;
    }
    super.onDestroy();
  }
}
