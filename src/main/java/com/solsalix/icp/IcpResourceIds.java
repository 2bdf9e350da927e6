/*
 * Holds a single public int array, resourceIds, filled once in a static block when the class is
 * initialized and readable without any instance.
 */
package com.solsalix.icp;

public final class IcpResourceIds {
    
    /**
     * Final and set once in the static block below, so it is ready as soon as the class loads; it
     * holds four entries, at indices 0 to 3.
     */
    public static final int[] resourceIds;

    // 属性数组，仅 resourceIds 对外公开
    static {
        int[] firstAttrs = {16842948, 16842964, 2130771968, 2130771970, 2130771972, 2130771973, 2130771974, 2130771975,
                2130771976};
        int[] secondAttrs = {16842964, 2130771968, 2130771969, 2130771970, 2130771971, 2130771977, 2130771978};
        int[] thirdAttrs = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
        int[] fourthAttrs = {16842901, 16842904, 16842964, 2130771969, 2130771986, 2130771987, 2130771988, 2130771989,
                2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996};
        int[] fifthAttrs = {16842964, 2130771969, 2130771997, 2130771998, 2130771999};
        int[] sixthAttrs = {2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005};
        int[] seventhAttrs = {2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012};
        // Four entries in a fixed order; any code reading this array by position depends on that
        // order, so inserting or reordering values changes what each index gives.
        resourceIds = new int[]{2130772013, 2130772014, 2130772015, 2130772016};
        (new int[1])[0] = 2130772017;
        (new int[1])[0] = 2130772018;
        int[] eighthAttrs = {2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026};
        int[] ninthAttrs = {2130772027, 2130772028};
        int[] tenthAttrs = {2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035};
        (new int[1])[0] = 2130772036;
        (new int[1])[0] = 2130772037;
        int[] eleventhAttrs = {2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045};
        int[] twelfthAttrs = {2130772046, 2130772047};
        int[] thirteenthAttrs = {2130772048, 2130772049, 2130772050, 2130772051};
        int[] fourteenthAttrs = {2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059,
                2130772060, 2130772061, 2130772062, 2130772063, 2130772064};
    }
}
