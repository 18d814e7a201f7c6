package androidx.fragment.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/** Small string and closing steps shared by the app's code. */
public final class E0_2 {

  private E0_2() {}

  /** Appends a, b, c and d to the builder in order. */
  public static void u(StringBuilder builder, String a, String b, String c, String d) {
    builder.append(a);
    builder.append(b);
    builder.append(c);
    builder.append(d);
  }

  /** The text followed by the number. */
  public static String l(int value, String text) {
    return text + value;
  }

  /**
   * Closes an AutoCloseable, or shuts down an executor service (other than the common pool) and
   * waits for it to finish; any other object is refused.
   */
  public static void s(Object closeable) throws Exception {
    if (closeable instanceof AutoCloseable) {
      ((AutoCloseable) closeable).close();
      return;
    }
    if (!(closeable instanceof ExecutorService)) {
      throw new IllegalArgumentException();
    }
    ExecutorService service = (ExecutorService) closeable;
    if (service == ForkJoinPool.commonPool()) {
      return;
    }
    service.shutdown();
    boolean interrupted = false;
    while (!service.isTerminated()) {
      try {
        service.awaitTermination(1L, TimeUnit.DAYS);
      } catch (InterruptedException e) {
        if (!interrupted) {
          service.shutdownNow();
          interrupted = true;
        }
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }
}
