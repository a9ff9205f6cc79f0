/*
 * Holds one fixed integer resource id in the field resourceId.
 */
package com.selravio.caster;

public final class CastIdsSecondary {
	public static final int resourceId = 2131558400;
}
