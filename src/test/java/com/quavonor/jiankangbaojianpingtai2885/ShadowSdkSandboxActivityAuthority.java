/*
 * Robolectric shadow that always answers false, so no intent counts as an SDK-sandbox activity and
 * ActivityGroup can embed activities without a system context.
 */
package com.quavonor.jiankangbaojianpingtai2885;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Lets ActivityGroup embed activities under Robolectric (no system context there). */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
