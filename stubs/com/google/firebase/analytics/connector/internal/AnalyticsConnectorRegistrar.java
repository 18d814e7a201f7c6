// Stand-in for firebase-analytics' connector registrar (not served): its component factory, which gives each
// Firebase app one analytics connector built from the app and the event subscriber.
package com.google.firebase.analytics.connector.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.events.Subscriber;
import java.util.HashMap;
import java.util.Map;

public final class AnalyticsConnectorRegistrar {
  private static final Map<String, Connector> CONNECTORS = new HashMap<>();

  private AnalyticsConnectorRegistrar() {}

  public static synchronized Object connectorFor(ComponentContainer container) {
    FirebaseApp app = container.get(FirebaseApp.class);
    Subscriber subscriber = container.get(Subscriber.class);
    Connector connector = CONNECTORS.get(app.getName());
    if (connector == null) {
      connector = new Connector(app, subscriber);
      CONNECTORS.put(app.getName(), connector);
    }
    return connector;
  }

  /** The analytics connector of one app. */
  public static final class Connector {
    public final FirebaseApp app;
    public final Subscriber subscriber;

    Connector(FirebaseApp app, Subscriber subscriber) {
      this.app = app;
      this.subscriber = subscriber;
    }
  }
}
