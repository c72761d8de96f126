/*
 * Maps integer media type codes 1 to 4 onto constants. valueOf(int) returns UNKNOWN for any other
 * code, which includes UNKNOWN's own code of -1.
 */
package net.elbevio.younity.presentation.view.model;

public enum MediaType {
  DOCUMENT(1),
  IMAGE(2),
  MUSIC(3),
  VIDEO(4),
  UNKNOWN(-1);

  private final int type;

  private MediaType(int type) {
    this.type = type;
  }

  public int getValue() {
    return this.type;
  }

  public static MediaType valueOf(int mediaType) {
    for (MediaType mediaTypeEnum: values()) {
      if(mediaTypeEnum.getValue() == mediaType) {
        return mediaTypeEnum;
      }
    }

    return UNKNOWN;
  }
}
