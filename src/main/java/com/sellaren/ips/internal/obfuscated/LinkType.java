/*
 * Enumerates link kinds, each with a name string and a numeric id used when link data is read and
 * written, plus two predicates that classify stairs, elevators and escalators.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Enum class representing link types.
 */
public enum LinkType {
	STANDARD("STANDARD", 0),
	STAIRS("STAIRS", 1),
	ELEVATOR("ELEVATOR", 2),
	ESCALATOR("ESCALATOR", 3),
	STANDARD_HIGHWAY("STANDARD_HIGHWAY", 4);
	
	private final String name;
	private final int id;
	
	LinkType(String name, int id) {
		this.name = name;
		this.id = id;
	}
	
	/**
	 * Scans all five constants in turn; an id with no match, such as 5, throws
	 * IllegalArgumentException instead of returning null.
	 */
	public static LinkType fromId(int id) {
		for (LinkType type : LinkType.values()) {
			if (type.getId() == id) return type;
		}
		throw new IllegalArgumentException();
	}
	
	/**
	 * Matching ignores case, so "stairs" resolves to STAIRS; a null or unknown name matches
	 * nothing and throws IllegalArgumentException.
	 */
	public static LinkType fromName(String name) {
		for (LinkType type : LinkType.values()) {
			if (type.getName().equalsIgnoreCase(name)) return type;
		}
		throw new IllegalArgumentException();
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

    public boolean isLevelChanging() {
        switch (this) {
            case ESCALATOR:
            case ELEVATOR:
            case STAIRS:
                return true;
            case STANDARD:
            case STANDARD_HIGHWAY:
            default:
                return false;
        }
    }

    public boolean isMotorized() {
        switch (this) {
            case ESCALATOR:
            case ELEVATOR:
                return true;
            case STANDARD:
            case STANDARD_HIGHWAY:
            case STAIRS:
            default:
                return false;
        }
    }
}
