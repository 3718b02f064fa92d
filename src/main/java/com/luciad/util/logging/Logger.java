package com.luciad.util.logging;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * A logger that writes through java.util.logging, under its own name. Trace is the finest level.
 */
public class Logger {

  /**
   * Several wrappers can share one java.util.logging logger, since that logger is looked up by
   * name; a level set through any of them applies to all.
   */
  private final java.util.logging.Logger delegate;
  /**
   * Null for a class logger; otherwise the class logger this instance logger was made from.
   */
  private final Logger classLogger;

  Logger(java.util.logging.Logger aDelegate, Logger aClassLogger) {
    delegate = aDelegate;
    classLogger = aClassLogger;
  }

  public String getName() {
    return delegate.getName();
  }

  /**
   * @return the logger of the class this logger was made for; itself for a class logger
   */
  public Logger getClassLogger() {
    return classLogger == null ? this : classLogger;
  }

  /**
   * Sets the level of the underlying java.util.logging logger; null makes it follow its parent.
   */
  public void setLevel(Level aLevel) {
    delegate.setLevel(aLevel);
  }

  public boolean isTraceEnabled() {
    return delegate.isLoggable(Level.FINEST);
  }

  public void trace(String aMessage) {
    // logp takes the null source class and method as given, so records carry no caller.
    delegate.logp(Level.FINEST, null, null, aMessage);
  }

  public void trace(String aMessage, Throwable aThrowable) {
    delegate.logp(Level.FINEST, null, null, aMessage, aThrowable);
  }

  public void debug(String aMessage) {
    delegate.logp(Level.FINE, null, null, aMessage);
  }

  public void warn(String aMessage) {
    delegate.logp(Level.WARNING, null, null, aMessage);
  }

  /**
   * Builds the message only when warnings are written.
   */
  public void warn(Supplier<String> aMessage) {
    delegate.logp(Level.WARNING, null, null, aMessage);
  }

  public void error(String aMessage) {
    delegate.logp(Level.SEVERE, null, null, aMessage);
  }

  public void error(String aMessage, Throwable aThrowable) {
    delegate.logp(Level.SEVERE, null, null, aMessage, aThrowable);
  }
}
