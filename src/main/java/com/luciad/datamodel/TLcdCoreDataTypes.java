package com.luciad.datamodel;

/**
 * The core data model: the types other data models build on.
 */
public final class TLcdCoreDataTypes {

  /**
   * Must stay above the type constants. Static fields initialize in textual order, so below them
   * sDataModel would still be null when they read it.
   */
  private static final TLcdDataModel sDataModel = createDataModel();

  /**
   * The root type of data objects.
   */
  public static final TLcdDataType DATA_OBJECT_TYPE = sDataModel.getDeclaredType("DataObjectType");

  /**
   * The type of double values.
   */
  public static final TLcdDataType DOUBLE_TYPE = sDataModel.getDeclaredType("DoubleType");

  private TLcdCoreDataTypes() {
  }

  public static TLcdDataModel getDataModel() {
    return sDataModel;
  }

  private static TLcdDataModel createDataModel() {
    TLcdDataModelBuilder builder = new TLcdDataModelBuilder("http://www.vendor.example/datamodel/core");
    // Neither core type gets a super type or properties.
    builder.typeBuilder("DataObjectType").instanceClass(ILcdDataObject.class);
    builder.typeBuilder("DoubleType").instanceClass(Double.class);
    return builder.createDataModel();
  }
}
