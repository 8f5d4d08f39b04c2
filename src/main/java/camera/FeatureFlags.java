/*
 * Holds two static feature switches, both on by default and readable only through the getters
 * shown.
 */
package camera;

public final class FeatureFlags {

	public static boolean isPrimaryEnabled() {
		return primaryEnabled;
	}

	public static boolean isSecondaryEnabled() {
		return secondaryEnabled;
	}

	private static boolean primaryEnabled = true;

	private static boolean secondaryEnabled = true;
}
