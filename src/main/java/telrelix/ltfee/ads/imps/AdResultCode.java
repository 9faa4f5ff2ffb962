/*
 * Integer codes passed to AdInnerCb.InnerResult; several names share a value (3, 0, -1), so a
 * receiver sees only the number.
 */
package telrelix.ltfee.ads.imps;

public class AdResultCode {
	public static final int PLAY_COMPLETE = 3;
	public static final int PLAY_FAIL = 0;
	
	public static final int SUCCESS = 3;
	public static final int FAIL = 0;
	public static final int NO_VIDEOS = -1;
	public static final int RUNNING = -1;
	
	public static final int VIDEO_START = 1;
	public static final int CAN_REWARD = 3;
	public static final int VIDEO_CLOSE = 2;
}
