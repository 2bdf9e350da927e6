/*
 * Holds two static int arrays, layoutAttrs and styleAttrs, filled once by the static initializer
 * when the class loads. Every other array built there is a local or an unnamed one-element array.
 * Those are discarded as soon as the initializer ends, and nothing outside the class can reach
 * them.
 */
package com.solsalix.amsuite;

/**
 *
 * Class containing some static theme definitions
 */
public final class ThemeAttrs {
	 public static final int[] layoutAttrs;
    public static final int[] styleAttrs;

    static {
        // Unused attribute arrays
        int[] orientationBackgroundAttrs = {16842948, 16842964, 2130771968, 2130771970, 2130771972, 2130771973, 2130771974, 2130771975,
                2130771976};
        int[] backgroundAttrs = {16842964, 2130771968, 2130771969, 2130771970, 2130771971, 2130771977, 2130771978};
	    // layoutAttrs holds 7 entries and styleAttrs holds 4; any code that indexes into them must
	    // stay within those sizes.
	    layoutAttrs = new int[] {
	        0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011
	    };
        int[] textAttrs = {16842901, 16842904, 16842964, 2130771969, 2130771986, 2130771987, 2130771988, 2130771989,
                2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996};
        int[] backgroundExtraAttrs = {16842964, 2130771969, 2130771997, 2130771998, 2130771999};
        int[] customAttrs = {2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005};
        int[] customExtraAttrs = {2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035};
        (new int[1])[0] = 2130772036;
        (new int[1])[0] = 2130772037;
        int[] moreCustomAttrs = {2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045};
        int[] pairAttrs = {2130772046, 2130772047};
        styleAttrs  =  new int[] {
             0x7f010050, 0x7f010051, 0x7f010052,
             0x7f010053
         };
        int[] widgetAttrs = {2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059,
                2130772060, 2130772061, 2130772062, 2130772063, 2130772064};
    }
}
