package com.luciad.internal.util.c.a;

import com.luciad.util.lock.ModelLocks;

/**
 * Checks on access to models.
 */
public final class a {

  private a() {
  }

  /**
   * Read-access check: a model may not be read while another thread holds its write lock.
   *
   * @throws IllegalStateException when another thread is writing the model
   */
  public static void l(Object aModel) {
    // This only throws and takes no lock, so the lock state may change right after it returns.
    if (ModelLocks.isLockedByOtherThread(aModel)) {
      throw new IllegalStateException("Model [" + aModel + "] read while another thread holds its write lock");
    }
  }
}
