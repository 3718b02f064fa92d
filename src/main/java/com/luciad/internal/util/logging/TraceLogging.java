package com.luciad.internal.util.logging;

import com.luciad.util.logging.Logger;
import com.luciad.util.logging.LoggerFactory;

import java.util.logging.Level;

/**
 * Switches trace output on and off, for every user of a class logger or for one instance.
 */
public final class TraceLogging {

  private TraceLogging() {
  }

  /**
   * Switches trace for one instance.
   *
   * @return with aOn, a logger of aOwner's own that traces; else the class logger of aLogger
   */
  public static Logger setInstanceTrace(Logger aLogger, Object aOwner, boolean aOn) {
    Logger classLogger = aLogger.getClassLogger();
    // An instance logger passed in has its level cleared before a new one is made, so switching
    // off leaves no instance trace set.
    if (aLogger != classLogger) {
      aLogger.setLevel(null);
    }
    if (!aOn) {
      return classLogger;
    }
    Logger instanceLogger = LoggerFactory.getInstanceLogger(classLogger, aOwner);
    instanceLogger.setLevel(Level.FINEST);
    return instanceLogger;
  }

  /**
   * Switches trace for the class logger of aLogger and returns that class logger.
   */
  public static Logger setClassTrace(Logger aLogger, boolean aOn) {
    Logger classLogger = aLogger.getClassLogger();
    // null clears the class level instead of setting a fixed one.
    classLogger.setLevel(aOn ? Level.FINEST : null);
    return classLogger;
  }
}
