package com.luciad.util.logging;

/**
 * Gives out loggers by name or by class; never returns null.
 */
public final class LoggerFactory {

  private LoggerFactory() {
  }

  public static Logger getLogger(String aName) {
    return new Logger(java.util.logging.Logger.getLogger(aName), null);
  }

  public static Logger getLogger(Class<?> aClass) {
    return getLogger(aClass.getName());
  }

  /**
   * @return a logger of its own for aOwner, a child of aClassLogger
   */
  public static Logger getInstanceLogger(Logger aClassLogger, Object aOwner) {
    // Resolving to the class logger keeps instance loggers one level deep, even when given an
    // instance logger.
    Logger classLogger = aClassLogger.getClassLogger();
    // The dot makes a child in java.util.logging: "a.B" with hash 0x1f gives "a.B.1f".
    String name = classLogger.getName() + "." + Integer.toHexString(System.identityHashCode(aOwner));
    return new Logger(java.util.logging.Logger.getLogger(name), classLogger);
  }
}
