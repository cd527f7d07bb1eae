/*
 * Repeats every logging call on each tree currently planted in HFLogger.FOREST. Each method copies
 * FOREST into a fresh list, walks the copy by index in planting order, skips null slots, and
 * passes its arguments unchanged to the tree method of the same name. Because each call works on
 * its own copy, trees planted or uprooted during a broadcast, even from inside a tree's own
 * callback, only affect the next call. No exception is caught, so one failing tree stops delivery
 * to the trees after it.
 */
package com.garnonia.hyperion.core.hflog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Package-private and final; in the shown code, HFLogger holds the only instance and keeps it out
 * of FOREST.
 */
final class HFLoggerBroadcaster implements IHFLoggerTree {
  /**
   * Example with FOREST [A, null, B]: the copy has size 3, index 0 calls A.d(message), index 1 is
   * skipped, and index 2 calls B.d(message). An empty FOREST gives count 0, and the method returns
   * without calling anything.
   */
  @Override
  public void d(String message) {
    // A snapshot of the shared list, so trees removed during the broadcast do not shift indexes.
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    // count is read once from the copy, and nothing here changes the copy, so it matches the
    // list's size for the whole loop. Making the copy costs time in proportion to the number of
    // trees on every call.
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      // plant rejects null, but FOREST is protected and reachable from elsewhere in the package,
      // so a null entry is skipped rather than dereferenced.
      if (t != null) {
        t.d(message);
      }
    }
  }

  /**
   * The type value is neither checked nor changed here; each tree decides what it means.
   */
  @Override
  public void d(String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.d(message, type);
      }
    }
  }

  /**
   * tag and message are passed in that order, and a null tag or message reaches the trees as it
   * is.
   */
  @Override
  public void d(String tag, String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.d(tag, message);
      }
    }
  }

  @Override
  public void d(String tag, String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.d(tag, message, type);
      }
    }
  }

  /**
   * Every tree receives the same Exception object, so a tree that changes its state affects what
   * the trees after it see.
   */
  @Override
  public void e(Exception e) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.e(e);
      }
    }
  }

  @Override
  public void e(String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.e(message);
      }
    }
  }

  @Override
  public void e(String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.e(message, type);
      }
    }
  }

  /**
   * If A throws while handling this call, B, later in the copy, never sees the message, and the
   * exception reaches the HFLogger caller.
   */
  @Override
  public void e(String message, Exception e) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.e(message, e);
      }
    }
  }

  @Override
  public void e(String tag, String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.e(tag, message);
      }
    }
  }

  @Override
  public void e(String tag, String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.e(tag, message, type);
      }
    }
  }

  /**
   * Only this overload carries a tag, message, exception and type together; it is forwarded as one
   * call and not broken into the shorter overloads.
   */
  @Override
  public void e(String tag, String message, Exception e, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.e(tag, message, e, type);
      }
    }
  }

  /**
   * A tree that calls HFLogger.i from inside this method starts a nested broadcast over a fresh
   * copy that includes that tree again; without its own guard, the calls recurse without end.
   */
  @Override
  public void i(String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.i(message);
      }
    }
  }

  @Override
  public void i(String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.i(message, type);
      }
    }
  }

  @Override
  public void i(String tag, String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.i(tag, message);
      }
    }
  }

  @Override
  public void i(String tag, String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.i(tag, message, type);
      }
    }
  }

  /**
   * The json text is forwarded as received; nothing here parses or validates it.
   */
  @Override
  public void json(String json) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.json(json);
      }
    }
  }

  /**
   * With FOREST [A, B], where A's json handler calls HFLogger.uproot(B), B is gone from FOREST but
   * still in this copy, so B receives this json too; the next call reaches only A.
   */
  @Override
  public void json(String json, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.json(json, type);
      }
    }
  }

  @Override
  public void json(String tag, String json) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.json(tag, json);
      }
    }
  }

  @Override
  public void json(String tag, String json, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.json(tag, json, type);
      }
    }
  }

  /**
   * Another thread may plant a tree while this runs; the new tree is not in the copy and first
   * receives the next call.
   */
  @Override
  public void v(String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.v(message);
      }
    }
  }

  @Override
  public void v(String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.v(message, type);
      }
    }
  }

  @Override
  public void v(String tag, String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.v(tag, message);
      }
    }
  }

  @Override
  public void v(String tag, String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.v(tag, message, type);
      }
    }
  }

  /**
   * Trees are reached in the order they were planted, so the first-planted tree is called first
   * for each message.
   */
  @Override
  public void w(String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.w(message);
      }
    }
  }

  @Override
  public void w(String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.w(message, type);
      }
    }
  }

  @Override
  public void w(String tag, String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.w(tag, message);
      }
    }
  }

  @Override
  public void w(String tag, String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.w(tag, message, type);
      }
    }
  }

  /**
   * Delivery works as it does for the other levels; only the method name selects which tree method
   * is called.
   */
  @Override
  public void wtf(String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.wtf(message);
      }
    }
  }

  @Override
  public void wtf(String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.wtf(message, type);
      }
    }
  }

  @Override
  public void wtf(String tag, String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.wtf(tag, message);
      }
    }
  }

  @Override
  public void wtf(String tag, String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.wtf(tag, message, type);
      }
    }
  }

  /**
   * The xml text is forwarded untouched, and every tree receives the same String instance.
   */
  @Override
  public void xml(String xml) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.xml(xml);
      }
    }
  }

  @Override
  public void xml(String xml, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.xml(xml, type);
      }
    }
  }

  /**
   * Here the second argument is named message rather than xml, but it goes to the tree's xml(tag,
   * message) just as the xml text does in the other overloads.
   */
  @Override
  public void xml(String tag, String message) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.xml(tag, message);
      }
    }
  }

  /**
   * Like every method here, this one copies, skips null and forwards; a new overload added to the
   * class needs the same three steps to keep the delivery rules described above.
   */
  @Override
  public void xml(String tag, String message, int type) {
    CopyOnWriteArrayList<IHFLoggerTree> treeCopy = new CopyOnWriteArrayList<>(HFLogger.FOREST);
    for (int i = 0, count = treeCopy.size(); i < count; i++) {
      IHFLoggerTree t = treeCopy.get(i);
      if (t != null) {
        t.xml(tag, message, type);
      }
    }
  }
}
