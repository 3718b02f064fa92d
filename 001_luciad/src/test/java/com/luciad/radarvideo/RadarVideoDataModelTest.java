package com.luciad.radarvideo;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.datamodel.TLcdCoreDataTypes;
import com.luciad.datamodel.TLcdDataModel;
import com.luciad.datamodel.TLcdDataModelBuilder;
import com.luciad.datamodel.TLcdDataProperty;
import com.luciad.datamodel.TLcdDataType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RadarVideoDataModelTest {

  @Test
  void declaresTheRadarTypeWithItsRangeProperty() {
    TLcdDataModel model = RadarVideoDataModel.getDataModel();
    TLcdDataType type = RadarVideoDataModel.RADAR_VIDEO_TYPE;
    TLcdDataProperty range = RadarVideoDataModel.RADAR_RANGE_PROPERTY;

    assertEquals("http://www.vendor.example/datamodel/radarvideo", model.getName());
    assertSame(type, model.getDeclaredType("RadarVideoDataType"));
    assertEquals("Radar Video", type.getDisplayName());
    assertSame(ILcdDataObject.class, type.getInstanceClass());
    assertSame(TLcdCoreDataTypes.DATA_OBJECT_TYPE, type.getSuperType());
    assertEquals("RadarRange", range.getName());
    assertEquals("Radar Range", range.getDisplayName());
    assertSame(TLcdCoreDataTypes.DOUBLE_TYPE, range.getType());
  }

  @Test
  void subTypesAreAssignableAndInheritTheRange() {
    TLcdDataModelBuilder builder = new TLcdDataModelBuilder("test");
    builder.addDependency(RadarVideoDataModel.getDataModel());
    builder.typeBuilder("Site").superType(RadarVideoDataModel.RADAR_VIDEO_TYPE);
    TLcdDataType site = builder.createDataModel().getDeclaredType("Site");

    assertTrue(RadarVideoDataModel.RADAR_VIDEO_TYPE.isAssignableFrom(site));
    assertTrue(TLcdCoreDataTypes.DATA_OBJECT_TYPE.isAssignableFrom(site));
    assertFalse(site.isAssignableFrom(RadarVideoDataModel.RADAR_VIDEO_TYPE));
    assertFalse(RadarVideoDataModel.RADAR_VIDEO_TYPE.isAssignableFrom(TLcdCoreDataTypes.DOUBLE_TYPE));
    assertFalse(RadarVideoDataModel.RADAR_VIDEO_TYPE.isAssignableFrom(null));
    assertSame(RadarVideoDataModel.RADAR_RANGE_PROPERTY, site.getProperty("RadarRange"));
  }
}
