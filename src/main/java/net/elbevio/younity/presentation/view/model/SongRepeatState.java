/*
 * Defines three repeat modes, each holding a display label read from string resources when the
 * enum first loads. The application context must already be available at that moment. Because the
 * labels are stored in final fields, they don't follow a later locale change.
 */
package net.elbevio.younity.presentation.view.model;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;

public enum SongRepeatState {
  ALL(YounityApplication.getAppContext().getString(R.string.repeat_all)),
  ONE(YounityApplication.getAppContext().getString(R.string.repeat_one)),
  OFF(YounityApplication.getAppContext().getString(R.string.repeat_off));

  private final String printValue;

  private SongRepeatState(final String printValue) {
    this.printValue = printValue;
  }

  public String getPrintValue() {
    return printValue;
  }

  /**
   * Matches names without regard to case, so "one" gives ONE. Null or unrecognized text falls back
   * to OFF.
   */
  public static SongRepeatState valueOfState(final String state) {
    for (final SongRepeatState runModeState : values()) {
      if (runModeState.name().equalsIgnoreCase(state)) {
        return runModeState;
      }
    }

    return OFF;
  }

  /**
   * Cycles OFF to ALL, ALL to ONE, and ONE back to OFF. A null currentState throws
   * NullPointerException at the switch.
   */
  public static SongRepeatState cycleNextState(final SongRepeatState currentState) {
    final SongRepeatState nextState;

    switch (currentState) {
      case OFF:
        nextState = ALL;
        break;
      case ALL:
        nextState = ONE;
        break;
      case ONE:
      default:
        nextState = OFF;
        break;
    }

    return nextState;
  }
}
