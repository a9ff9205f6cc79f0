/*
 * Exposes the cast_appbar_primary view id as an @IdRes constant.
 */
package com.selravio.caster;

import com.ahotlife.android.R;

public final class CastIdsPrimary {
	public static final @androidx.annotation.IdRes 
	int resourceId = R.id.cast_appbar_primary;
}
