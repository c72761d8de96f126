/*
 * Maps integer volume status codes to constants. valueOf(int) scans every constant and returns
 * Unknown for any code other than 0 or 1, and also for -1.
 */
package net.elbevio.younity.presentation.view.model;

public enum DeviceVolumeStatus {

  Unknown(-1),
  Offline(0), 
  Online(1);
  
  private final int statusCode;
  
  private DeviceVolumeStatus(int statusCode) {
    this.statusCode = statusCode;
  }
  
  public int getStatusCode()
  {
    return statusCode;
  }

  /**
   * Overloads the generated valueOf(String) with an int parameter. For example, valueOf(1) gives
   * Online and valueOf(7) gives Unknown.
   */
  public static DeviceVolumeStatus valueOf(int status) {
    for(DeviceVolumeStatus definedEnums : values()) {
      if(definedEnums.getStatusCode() == status) {
        return definedEnums;
      }
    }
    return Unknown;
  }
  
}
