/*
 * Shows a Simulator's current date as the label's formatted text, kept current by a listener the
 * label registers on that simulator. setSimulator detaches the listener from the previous
 * simulator, attaches it to the new one and refreshes the text at once. Each later property change
 * calls updateText, which formats the date again with the current DateFormat. A null format,
 * simulator or date leaves the old text in place.
 */
package com.luciad.label;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;

public class TimeLabel extends JLabel {

  private static com.luciad.util.logging.Logger sLogger = com.luciad.util.logging.LoggerFactory.getLogger(TimeLabel.class.getName());

  private Simulator simulator;
  /**
   * "hh" gives the 12-hour hour with no AM/PM marker, so 13:05:00 and 01:05:00 read the same.
   */
  private DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
  private TimeLabelListener simulatorListener = new TimeLabelListener(this);

  public TimeLabel() {
    this(null);
  }

  public TimeLabel(Simulator simulator) {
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
   * Nothing is redrawn here, so the new format only takes effect at the simulator's next property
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
