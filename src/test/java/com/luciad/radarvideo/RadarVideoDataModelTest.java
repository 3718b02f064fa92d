/*
 * Checks what RadarVideoDataModel exposes: the model's name, the RadarVideoDataType declared in it
 * with its display name, instance class and core data-object super type, and the RadarRange
 * property, typed as a core double.
 */
package com.luciad.radarvideo;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.datamodel.TLcdCoreDataTypes;
import com.luciad.datamodel.TLcdDataModel;
import com.luciad.datamodel.TLcdDataProperty;
import com.luciad.datamodel.TLcdDataType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class RadarVideoDataModelTest {

  @Test
  void declaresTheRadarTypeWithItsRangeProperty() {
    TLcdDataModel model = RadarVideoDataModel.getDataModel();
    TLcdDataType type = RadarVideoDataModel.RADAR_VIDEO_TYPE;
    TLcdDataProperty range = RadarVideoDataModel.RADAR_RANGE_PROPERTY;

    assertEquals("http://www.vendor.example/datamodel/radarvideo", model.getName());
    // assertSame requires the model to hand back the very constant instance, not an equal type.
    assertSame(type, model.getDeclaredType("RadarVideoDataType"));
    assertEquals("Radar Video", type.getDisplayName());
    assertSame(ILcdDataObject.class, type.getInstanceClass());
    assertSame(TLcdCoreDataTypes.DATA_OBJECT_TYPE, type.getSuperType());
    assertEquals("RadarRange", range.getName());
    assertEquals("Radar Range", range.getDisplayName());
    assertSame(TLcdCoreDataTypes.DOUBLE_TYPE, range.getType());
  }

}
