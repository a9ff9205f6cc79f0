/*
 * Holds one drawable id, which ProgressActivity loads as its bottom image.
 */
package com.lanrevan.LanrevanUtils;

public final class DrawableIds {
	public static final int drawableId = 2131231086;
}
