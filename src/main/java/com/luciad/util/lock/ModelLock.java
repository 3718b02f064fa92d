package com.luciad.util.lock;

/**
 * A lock held on a model; closing it releases the lock.
 */
public interface ModelLock extends AutoCloseable {

  /**
   * Declares no checked exception, so try-with-resources needs no catch.
   */
  @Override
  void close();
}
