package com.luciad.internal.rendering.radarvideo;

import com.luciad.radarvideo.RadarVideoObject;

/**
 * Holds the accessor through which buffers are created for radar video objects.
 * The accessor can be registered only once.
 */
public final class RadarVideoAccessors {

  /**
   * Set at most once through register and shared process-wide.
   */
  private static RadarVideoBufferAccessor accessor;

  /**
   * Registers the given accessor.
   *
   * @param aAccessor the accessor to register
   * @throws IllegalStateException if an accessor was already set
   */
  public static void register(RadarVideoBufferAccessor aAccessor) {
    if (accessor != null) {
      throw new IllegalStateException("Accessor already set");
    }
    accessor = aAccessor;
  }

  /**
   * Returns the registered accessor, first creating a radar video object when none was registered yet.
   *
   * @return an accessor that can be used to get buffers
   */
  private static RadarVideoBufferAccessor resolveAccessor() {
    if (accessor != null) {
      return accessor;
    }

    // no accessor set: creating an object runs the static initialization of its class
    new RadarVideoObject(null);

    return accessor;
  }

  /**
   * Creates a buffer for the given radar video object through the registered accessor.
   *
   * @param aRadarVideoObject the radar video object to create a buffer for
   * @return the buffer created by the accessor
   */
  public static RadarVideoBuffer createBuffer(RadarVideoObject aRadarVideoObject) {
    return resolveAccessor().create(aRadarVideoObject);

  }

  // prevent instantiation
  private RadarVideoAccessors() {
  }
}
