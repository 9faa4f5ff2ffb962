/*
 * Holds global settings that AdManager.init overwrites from assets, and the type codes that
 * AdManager.getOneAd switches on.
 */
package telrelix.ltfee.ads.utils;

public class Cts {

	public static boolean outlog = false;
	public static boolean adDebug = false;
	public static String JomengAdsVersion = "100";
	
	public static class VideoType {
		public final static int ADCOLONY = 1;
		public final static int VUNGLE = 2;
		public final static int FLURRY = 3;
	}

	public static class AdWall {
		public final static int TAPJOY = 4;
		/**
		 * YOUMI has no case in getOneAd, so it yields Tapjoy.
		 */
		public final static int YOUMI = 5;
	}
	
	public final static int TELRELIX_DL = 6;
}
