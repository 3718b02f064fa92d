/*
 * Shows a Simulator's current date as the button's formatted text, kept current by a listener the
 * button registers on that simulator. setSimulator moves the listener from the old simulator to
 * the new one and refreshes the text at once. After that, every property change from the simulator
 * calls updateText, which formats the date again with the current DateFormat. If the format, the
 * simulator or its date is null, the text keeps its last value.
 */
package com.luciad.label;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JButton;

public class TimeButton extends JButton {

  private static com.luciad.util.logging.Logger sLogger = com.luciad.util.logging.LoggerFactory.getLogger(TimeButton.class.getName());

  private Simulator simulator;
  /**
   * "hh" is the 12-hour clock field, so a time of 13:05:00 shows as 01:05:00, with no AM/PM
   * marker.
   */
  private DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
  private TimeButtonListener simulatorListener = new TimeButtonListener(this);

  public TimeButton() {
    this(null);
  }

  public TimeButton(Simulator simulator) {
    super();
    setText("00:00:00");
    setFont(new Font("serial", Font.BOLD, 14));
    setSimulator(simulator);
  }

  public Simulator getSimulator() {
    return simulator;
  }

  public void setSimulator(Simulator simulator) {
    if (this.simulator != null) {
      this.simulator.removePropertyChangeListener(simulatorListener);
    }
    this.simulator = simulator;
    if (this.simulator != null) {
      this.simulator.addPropertyChangeListener(simulatorListener);
      updateText();
    }
  }

  /**
   * The text is not refreshed here, so a new format only shows at the simulator's next property
   * change.
   */
  public void setDateFormat(DateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  public DateFormat getDateFormat() {
    return dateFormat;
  }

  final void updateText() {
    if (dateFormat != null && simulator != null && simulator.getDate() != null) {
      setText(dateFormat.format(simulator.getDate()));
    }
  }

}
