/*
 * Wraps the ordered list of an exercise session's locations so it can cross the channel as one
 * value. Its wire form is a one-item list holding the location list, which the codec's tag 159
 * unwraps from position 0. Equality and hash compare that one-item list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/** Route of an exercise session: its locations in time order. */
public final class ExerciseRoute {
  /** List of ExerciseRouteLocationDto. */
  public final List route;

  public ExerciseRoute(List route) {
    this.route = route;
  }

  public final List toList() {
    return SharedHelpers.singletonList(this.route);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ExerciseRoute)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((ExerciseRoute) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }

  @Override
  public String toString() {
    return "ExerciseRoute(route=" + this.route + ")";
  }
}
