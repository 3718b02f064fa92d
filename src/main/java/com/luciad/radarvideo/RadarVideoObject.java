/*
 * Holds radar video data by wrapping a RadarVideoBuffer that the factory builds from the given
 * data type, and forwards every data-object, bounds and orientation call to that buffer. The
 * static initializer registers a RadarVideoDelegateAccessor, so code in the rendering package can
 * reach the package-private buffer without a public getter. Sweeps enter through addSweep and are
 * stored only in the buffer.
 */
package com.luciad.radarvideo;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.datamodel.TLcdDataProperty;
import com.luciad.datamodel.TLcdDataType;
import com.luciad.internal.rendering.radarvideo.RadarVideoAccessors;
import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.internal.rendering.radarvideo.RadarVideoModelFactory;
import com.luciad.shape.Bounded;
import com.luciad.shape.Bounds;
import com.luciad.util.Oriented;

/**
 * A data object holding radar video data, backed by a delegate.
 */
public class RadarVideoObject implements ILcdDataObject, Bounded, Oriented {

  /**
   * Package-private so that RadarVideoDelegateAccessor can hand this buffer out; it is final, so
   * each object keeps one buffer for its whole life.
   */
  final RadarVideoBuffer delegate;

  static {
    // Runs once when the class is first initialized, so the accessor is registered before any
    // constructor executes.
    RadarVideoAccessors.register(
        new RadarVideoDelegateAccessor());
  }

  public RadarVideoObject(TLcdDataType aType) {
    delegate = RadarVideoModelFactory.getInstance().createBuffer(aType);
  }

  @Override
  public Bounds getBounds() {
    return delegate.getBounds();
  }

  public void addSweep(long aTimeStamp, double aStartAzimuth, double aEndAzimuth, int aRecordNumber, double aResolution,
                       int aSampleOffset, int[] aSamples, int aSampleCount) {
    // Passes fixed leading and trailing arguments that callers of this method cannot choose.
    delegate.addSweep(-1, aTimeStamp, aStartAzimuth, aEndAzimuth, aRecordNumber, aResolution, aSampleOffset, aSamples, aSampleCount,
        1);
  }

  @Override
  public double getOrientation() {
    return delegate.getOrientation();
  }

  @Override
  public Object clone() {
    try {
      // Object.clone copies fields shallowly, so the copy shares this object's buffer; null comes
      // back if cloning is refused.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  @Override
  public TLcdDataType getDataType() {
    return delegate.getDataType();
  }

  @Override
  public Object getValue(TLcdDataProperty aProperty) {
    return delegate.getValue(aProperty);
  }

  @Override
  public Object getValue(String aName) {
    return delegate.getValue(aName);
  }

  @Override
  public void setValue(TLcdDataProperty aProperty, Object aValue) {
    delegate.setValue(aProperty, aValue);
  }

  @Override
  public void setValue(String aName, Object aValue) {
    delegate.setValue(aName, aValue);
  }

  @Override
  public boolean hasValue(TLcdDataProperty aProperty) {
    return delegate.hasValue(aProperty);
  }

  @Override
  public boolean hasValue(String aName) {
    return delegate.hasValue(aName);
  }
}
