/*
 * Serves several unrelated bindings from one provider class by switching on an integer id: four
 * parsers, four schedulers and a cache-control value. get() handles the parser and cache-control
 * ids itself and hands the scheduler ids to createScheduler(), which switches again on the same
 * id.
 */
package app.injection;

import h5.g_2;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ka.o_2;

import parsers.DefaultCatalogParser;
import parsers.DefaultContentParser;
import parsers.DefaultHistoryParser;
import parsers.DefaultLibraryParser;

public final class ExecutorProvider implements kb.a_2 {
  public final AppModule module;
  public final int providerId;

  @Override
  public Object get() {
    o_2 scheduler;
    // Ids: 0 library, 2 content, 3 catalog and 5 history parsers. 1, 4, 6 and 7 are schedulers.
    // Any other id, 8 in the component, yields the cache-control value.
    switch (providerId) {
      case 0:
        Objects.requireNonNull(module);
        return new DefaultLibraryParser();
      case 1:
        scheduler = createScheduler();
        return scheduler;
      case 2:
        Objects.requireNonNull(module);
        return new DefaultContentParser();
      case 3:
        Objects.requireNonNull(module);
        return new DefaultCatalogParser();
      case 4:
        scheduler = createScheduler();
        return scheduler;
      case 5:
        Objects.requireNonNull(module);
        return new DefaultHistoryParser();
      case 6:
        scheduler = createScheduler();
        return scheduler;
      case 7:
        scheduler = createScheduler();
        return scheduler;
      default:
          Objects.requireNonNull(module);
          // One day converts to 86400 seconds, which fits in an int, so seconds is 86400. The
          // clamp to Integer.MAX_VALUE applies only to larger durations.
          TimeUnit timeUnit = TimeUnit.DAYS;
          g_2.f(timeUnit, "timeUnit");
          long toSeconds = timeUnit.toSeconds(1);
          int seconds;
          if (toSeconds > Integer.MAX_VALUE) {
              seconds = Integer.MAX_VALUE;
          } else {
              seconds = (int) toSeconds;
          }
          return new qc.e_2(false, false, -1, -1, false, false, false, seconds, -1, false, false, false, null, null);
    }
  }

  public ExecutorProvider(AppModule appModule, int i) {
    module = appModule;
    providerId = i;
  }
  
  /**
   * get() calls this for ids 1, 4, 6 and 7. Each call except id 6 creates a new executor, while id
   * 6 returns la.a_2.a and throws if that is null.
   */
  public o_2 createScheduler() {
    o_2  scheduler;
    switch (providerId) {
        case 1: {
          Objects.requireNonNull(module);
          scheduler = ib.a_2.a(Executors.newSingleThreadExecutor());
          return scheduler;
        }
        case 4: {
          Objects.requireNonNull(module);
          scheduler = ib.a_2.a(Executors.newSingleThreadExecutor());
          return scheduler;
        }
        case 6: {
          Objects.requireNonNull(module);
          scheduler = la.a_2.a;
          Objects.requireNonNull(scheduler, "scheduler == null");
          return scheduler;
        }
        default: {
          Objects.requireNonNull(module);
          // Reached for id 7 and any other id without its own case. The pool has no core threads
          // and at most four threads, lets idle threads end after 60 seconds, and uses an
          // unbounded deque.
          scheduler = ib.a_2.a(new ThreadPoolExecutor(0, 4, 60, TimeUnit.SECONDS, new LinkedBlockingDeque()));
          return scheduler;
        }
    }
  }
}
