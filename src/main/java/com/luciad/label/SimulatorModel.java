package com.luciad.label;

import com.luciad.model.Model;
import com.luciad.util.BaseModel;

import java.util.Date;

/**
 * A simulation whose current date lies between getBeginDate() and getEndDate(), with its tracks
 * held in the models from getTrackModels().
 */
public interface SimulatorModel extends BaseModel {
  
  /**
   * Returns an array of <code>Model</code>s that are managed by this simulator model.
   */
  public Model[] getTrackModels();
  
  /**
   * Sets the date.
   * 
   * @param aDate the date to set
   */
  public void setDate(Date aDate);

  /**
   * Returns the current date of this simulator model.
   *
   * @return the current date
   */
  public Date getDate();

  /**
   * Returns the earliest possible date setting.
   * 
   * @return the earliest date
   */
  public Date getBeginDate();

  /**
   * Returns the latest possible date setting.
   * 
   * @return the latest date
   */
  public Date getEndDate();
 
}
