package com.luciad.util.lock;

import com.luciad.model.Model;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Gives out the write lock of a model, for use in a try-with-resources block.
 */
public final class ModelLocks {

  /**
   * Weak keys let a lock go once its model is unreachable; WeakHashMap is not thread-safe, so
   * every access holds sLocks.
   */
  private static final Map<Object, ReentrantReadWriteLock> sLocks = new WeakHashMap<>();

  private ModelLocks() {
  }

  /**
   * Locks the model for writing; the lock is released when the returned ModelLock is closed.
   */
  public static ModelLock lock(Model aModel) {
    ReentrantReadWriteLock.WriteLock writeLock = getLock(aModel).writeLock();
    writeLock.lock();
    // Close on the locking thread; the lock is reentrant, so each nested lock call needs its own
    // close.
    return writeLock::unlock;
  }

  /**
   * @return whether another thread than the current one holds the write lock of the model
   */
  public static boolean isLockedByOtherThread(Object aModel) {
    ReentrantReadWriteLock lock;
    synchronized (sLocks) {
      lock = sLocks.get(aModel);
    }
    // A model that was never locked has no entry and reports false, and none is created.
    return lock != null && lock.isWriteLocked() && !lock.isWriteLockedByCurrentThread();
  }

  private static ReentrantReadWriteLock getLock(Object aModel) {
    synchronized (sLocks) {
      return sLocks.computeIfAbsent(aModel, aKey -> new ReentrantReadWriteLock());
    }
  }
}
