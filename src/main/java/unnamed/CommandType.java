/*
 * Enum of nine command kind constants with no fields or methods.
 */
package unnamed;

public enum CommandType {
	PWR, SOURCE, SOURCES, SRC, VOL, ZONE, ZONEGROUP, ZONEGROUPS, ZONES
};
