/*
 * Holds the two text style ids that ProgressActivity applies to its title and subtitle.
 */
package com.lanrevan.LanrevanUtils;

public final class StyleIds {
	public static final int titleStyle = 2131886333;
	public static final int subtitleStyle = 2131886334;
}
