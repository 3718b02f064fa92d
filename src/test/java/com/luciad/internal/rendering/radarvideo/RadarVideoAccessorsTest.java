/*
 * Tests how a RadarVideoObject gets its buffer: it is made by the shared RadarVideoModelFactory
 * instance and handed out by RadarVideoAccessors, whose accessor may be registered only once.
 */
package com.luciad.internal.rendering.radarvideo;

import com.luciad.datamodel.TLcdDataType;
import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.radarvideo.RadarVideoObject;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RadarVideoAccessorsTest {

  @Test
  void objectsGetTheirBufferFromTheFactoryAndTheAccessorHandsItOut() {
    List<RadarVideoBuffer> made = new ArrayList<>();
    RadarVideoModelFactory original = RadarVideoModelFactory.getInstance();
    // The factory instance is global, so the recording subclass is removed in finally to keep
    // other tests on the original.
    RadarVideoModelFactory.setInstance(new RadarVideoModelFactory() {
      @Override
      public RadarVideoBuffer createBuffer(TLcdDataType aDataType) {
        made.add(super.createBuffer(aDataType));
        return made.get(made.size() - 1);
      }
    });
    try {
      RadarVideoObject radar = new RadarVideoObject(RadarVideoDataModel.RADAR_VIDEO_TYPE);

      assertEquals(1, made.size());
      assertSame(made.get(0), RadarVideoAccessors.createBuffer(radar));
    } finally {
      RadarVideoModelFactory.setInstance(original);
    }
  }

  @Test
  void theAccessorIsRegisteredOnlyOnce() {
    // After a buffer has been handed out through the accessor, registering another accessor throws
    // IllegalStateException.
    RadarVideoAccessors.createBuffer(new RadarVideoObject(RadarVideoDataModel.RADAR_VIDEO_TYPE));

    assertThrows(IllegalStateException.class, () -> RadarVideoAccessors.register(aRadar -> null));
  }
}
