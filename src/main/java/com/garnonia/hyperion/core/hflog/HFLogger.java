/*
 * Gives the program one static logging entry point that fans each call out to a changeable set of
 * IHFLoggerTree receivers. Callers plant and uproot trees in the shared FOREST list. Every static
 * logging method passes its arguments unchanged to a single HFLoggerBroadcaster, which walks
 * FOREST and repeats the call on each planted tree in planting order. With no tree planted,
 * logging calls reach nothing. The class holds only static state and cannot be instantiated.
 */
package com.garnonia.hyperion.core.hflog;

import java.util.concurrent.CopyOnWriteArrayList;

public class HFLogger {

  /**
   * Shared, ordered list of receivers, read by HFLoggerBroadcaster in the same package.
   * CopyOnWriteArrayList lets one thread plant or uproot while another broadcasts, without
   * locking. Duplicates are allowed: planting tree A twice gives [A, A], and A then gets every
   * message twice.
   */
  protected static final CopyOnWriteArrayList<IHFLoggerTree> FOREST = new CopyOnWriteArrayList<>();

  /**
   * The one object that all logging calls reach; it is not itself in FOREST, and plant refuses it.
   */
  private static final IHFLoggerTree TREE_OF_SOULS = new HFLoggerBroadcaster();

  /**
   * Throws even when called through reflection, so no instance can exist.
   */
  private HFLogger() {
    throw new AssertionError("No instance.");
  }

  public static void d(String message) {
    TREE_OF_SOULS.d(message);
  }

  public static void d(String message, int type) {
    TREE_OF_SOULS.d(message, type);
  }

  public static void d(String tag, String message) {
    TREE_OF_SOULS.d(tag, message);
  }

  public static void d(String tag, String message, int type) {
    TREE_OF_SOULS.d(tag, message, type);
  }

  public static void e(Exception e) {
    TREE_OF_SOULS.e(e);
  }

  public static void e(String message) {
    TREE_OF_SOULS.e(message);
  }

  public static void e(String message, int type) {
    TREE_OF_SOULS.e(message, type);
  }

  public static void e(String message, Exception e) {
    TREE_OF_SOULS.e(message, e);
  }

  public static void e(String tag, String message) {
    TREE_OF_SOULS.e(tag, message);
  }

  public static void e(String tag, String message, int type) {
    TREE_OF_SOULS.e(tag, message, type);
  }

  public static void e(String tag, String message, Exception e, int type) {
    TREE_OF_SOULS.e(tag, message, e, type);
  }

  public static void i(String message) {
    TREE_OF_SOULS.i(message);
  }

  public static void i(String message, int type) {
    TREE_OF_SOULS.i(message, type);
  }

  public static void i(String tag, String message) {
    TREE_OF_SOULS.i(tag, message);
  }

  public static void i(String tag, String message, int type) {
    TREE_OF_SOULS.i(tag, message, type);
  }

  public static void json(String json) {
    TREE_OF_SOULS.json(json);
  }

  public static void json(String tag, String json) {
    TREE_OF_SOULS.json(tag, json);
  }

  public static void json(String tag, String json, int type) {
    TREE_OF_SOULS.json(tag, json, type);
  }

  /**
   * Appends at the end, so the new tree is called after all earlier ones for each message. If the
   * broadcaster were planted, it would call itself from inside its own loop and recurse without
   * end, which is why it is checked by identity here.
   */
  public static void plant(IHFLoggerTree tree) {
    if (tree == null) {
      throw new NullPointerException("Logger tree is null");
    }
    if (TREE_OF_SOULS == tree) {
      throw new IllegalArgumentException("Cannot plant HFLogger into itself");
    }
    FOREST.add(tree);
  }

  /**
   * Matches by identity, not equals, and removes only the first match: with FOREST [A, B, A],
   * uproot(A) leaves [B, A]. A tree that is not found, including null, throws
   * IllegalArgumentException naming it.
   */
  public static void uproot(IHFLoggerTree tree) {
    final int N = FOREST.size();
    for (int i = 0; i < N; i++) {
      if (FOREST.get(i) == tree) {
        FOREST.remove(i);
        return;
      }
    }
    throw new IllegalArgumentException("Cannot uproot tree which is not planted:" + tree);
  }

  /**
   * After this, logging calls have no receivers until something is planted again.
   */
  public static void uprootAll() {
    FOREST.clear();
  }

  public static void v(String message) {
    TREE_OF_SOULS.v(message);
  }

  public static void v(String message, int type) {
    TREE_OF_SOULS.v(message, type);
  }

  public static void v(String tag, String message) {
    TREE_OF_SOULS.v(tag, message);
  }

  public static void v(String tag, String message, int type) {
    TREE_OF_SOULS.v(tag, message, type);
  }

  public static void w(String message) {
    TREE_OF_SOULS.w(message);
  }

  public static void w(String message, int type) {
    TREE_OF_SOULS.w(message, type);
  }

  public static void w(String tag, String message) {
    TREE_OF_SOULS.w(tag, message);
  }

  public static void w(String tag, String message, int type) {
    TREE_OF_SOULS.w(tag, message, type);
  }

  public static void wtf(String message) {
    TREE_OF_SOULS.wtf(message);
  }

  public static void wtf(String message, int type) {
    TREE_OF_SOULS.wtf(message, type);
  }

  public static void wtf(String tag, String message) {
    TREE_OF_SOULS.wtf(tag, message);
  }

  public static void wtf(String tag, String message, int type) {
    TREE_OF_SOULS.wtf(tag, message, type);
  }

  public static void xml(String xml) {
    TREE_OF_SOULS.xml(xml);
  }

  public static void xml(String tag, String xml) {
    TREE_OF_SOULS.xml(tag, xml);
  }

  public static void xml(String message, int type) {
    TREE_OF_SOULS.xml(message, type);
  }

  public static void xml(String tag, String message, int type) {
    TREE_OF_SOULS.xml(tag, message, type);
  }
}
