package com.welronia.xms.live.filter;

/**
 * Setup Const int value to the specific filter
 *
 */
public class MagicFilterType {
    public static final int NONE = 0;
    public static final int BEAUTYSKIN = 1;
    public static final int WARM = 2;
    public static final int CALM = 3;
    public static final int ROMANCE = 4;

    /**
     * Equals the highest id, so it counts the four effects 1 to 4 and leaves NONE out.
     */
    public static final int FILTER_COUNT = ROMANCE;
}
