/*
 * Maps an action-function string onto one of four constants, comparing names without regard to
 * case. Null or unmatched text gives UNKNOWN.
 */
package net.elbevio.younity.presentation.view.model;

public enum BlockingActionFunction {
    UPGRADE_REQUIRED,
    PERMISSIONS_NEEDED,
    RELOGIN_REQUIRED,
    UNKNOWN;

  public static BlockingActionFunction valueOfAction(String actionFunction) {
    for (BlockingActionFunction type : values()) {
      if (type.name().equalsIgnoreCase(actionFunction)) {
        return type;
      }
    }
    return UNKNOWN;
  }

}
