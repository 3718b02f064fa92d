package com.luciad.radarvideo;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.datamodel.TLcdCoreDataTypes;
import com.luciad.datamodel.TLcdDataModel;
import com.luciad.datamodel.TLcdDataModelBuilder;
import com.luciad.datamodel.TLcdDataModelDisplayNameProvider;
import com.luciad.datamodel.TLcdDataProperty;
import com.luciad.datamodel.TLcdDataType;
import com.luciad.datamodel.TLcdDataTypeBuilder;

/**
 * This class represents the predefined data type for the <code>RadarVideoObject</code>
 * and its properties
 *
 * @see RadarVideoObject
 */
public class RadarVideoDataModel {
  private RadarVideoDataModel() {
  }

  /**
   * Returns the <code>TLcdDataModel</code> containing the radar video <code>TLcdDataType</code>
   * and its <code>TLcdDataProperty</code>s.
   *
   * @return the <code>TLcdDataModel</code> containing the radar video type and its properties.
   */
  public static TLcdDataModel getDataModel() {
    return dataModel;
  }

  /**
   * Must stay declared before RADAR_VIDEO_TYPE and RADAR_RANGE_PROPERTY, which read it during
   * static initialization in textual order.
   */
  private static final TLcdDataModel dataModel = createDataModel();

  /**
   * The <code>TLcdDataType</code> used by <code>RadarVideoObject</code>.
   */
  public static final TLcdDataType RADAR_VIDEO_TYPE = dataModel.getDeclaredType(RadarVideoDataModel.TYPE_NAME);

  /**
   * <code>RadarVideoObject</code> property that contains the radar range.
   */
  public static final TLcdDataProperty RADAR_RANGE_PROPERTY = RADAR_VIDEO_TYPE.getProperty(RadarVideoDataModel.RANGE_NAME);

  // definition of the model namespace and the name of the different types and properties
  private static final String NAMESPACE = "http://www.vendor.example/datamodel/radarvideo";
  /**
   * These are compile-time constants, so the field initializers above can use them despite
   * appearing later.
   */
  private static final String TYPE_NAME = "RadarVideoDataType";
  private static final String RANGE_NAME = "RadarRange";

  private static TLcdDataModel createDataModel() {
    // Provider used to distribute given names to objects.
    TLcdDataModelDisplayNameProvider names = new TLcdDataModelDisplayNameProvider();
    // Builder for the data model
    TLcdDataModelBuilder dataModelBuilder = new TLcdDataModelBuilder(NAMESPACE);
    names.setDisplayName(dataModelBuilder, "Radar Video");
    // Needed because the type below extends DATA_OBJECT_TYPE and uses DOUBLE_TYPE from the core
    // model.
    dataModelBuilder.addDependency(TLcdCoreDataTypes.getDataModel());
    dataModelBuilder.displayNameProvider(names);

    // Builder for the RadarVideoDataType type
    names.setDisplayName(dataModelBuilder, "Radar Video Data");
    // Instances are declared as ILcdDataObject, so any data object of this type satisfies it, not
    // only RadarVideoObject.
    TLcdDataTypeBuilder builder = dataModelBuilder.typeBuilder(TYPE_NAME)
        .instanceClass(ILcdDataObject.class)
        .superType(TLcdCoreDataTypes.DATA_OBJECT_TYPE);
    names.setDisplayName(builder, "Radar Video");

    // Add a "RadarRange" property to the type
    names.setDisplayName(builder.addProperty(RANGE_NAME, TLcdCoreDataTypes.DOUBLE_TYPE), "Radar Range");

    return dataModelBuilder.createDataModel();
  }
}
