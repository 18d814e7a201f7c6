// Stand-in for the Flutter embedding's FlutterFragmentActivity (the engine is not part of this
// project): a real androidx FragmentActivity (hence a ComponentActivity) that owns a FlutterEngine
// stand-in. onCreate makes the engine, attaches it to this activity and calls
// configureFlutterEngine, where the app registers its plugins and channels; onDestroy destroys the
// engine.
package io.flutter.embedding.android;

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

  /** The engine made in onCreate (null before it and after onDestroy). */
  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  protected void onDestroy() {
    if (flutterEngine != null) {
      flutterEngine.destroy();
      flutterEngine = null;
    }
    super.onDestroy();
  }
}
