/*
 * Maps the integer codes 0 through 4 to named video kinds and sends anything else to UNKNOWN,
 * which carries -1.
 */
package net.elbevio.younity.data.entity.serializable;

public enum VideoType {

	VIDEO (0),
	MOVIE (1),
	TV_SHOW (2),
	HOME_VIDEO(3),
	GO_PRO (4),
	UNKNOWN (-1);
	
	private int value;

	private VideoType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * Null maps to UNKNOWN before unboxing, which avoids a NullPointerException. Other values go
	 * to the int overload.
	 */
	public static VideoType valueOf(Integer videoType) {
	    if(videoType==null) return UNKNOWN;
	    return valueOf(videoType.intValue());
	}

	/**
	 * Codes outside 0–4 fall to the default branch. For example, 7 returns UNKNOWN, and so does
	 * -1, which matches UNKNOWN's own value.
	 */
	public static VideoType valueOf(int videoType) {
        switch (videoType) {
            case 0: {
            	return VideoType.VIDEO;
            }
            case 1: {
                return VideoType.MOVIE;
            }
            case 2: {
                return VideoType.TV_SHOW;
            }
            case 3: {
                return VideoType.HOME_VIDEO;
            }
            case 4: {
            	return VideoType.GO_PRO;
            }
            default: {
                return VideoType.UNKNOWN;
            }
        }
	}
	
}
