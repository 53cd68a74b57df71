/*
 * Enum of screens with a single constant, NOWPLAYING, and no fields.
 */
package unnamed;

public enum Screen {
	NOWPLAYING
}
