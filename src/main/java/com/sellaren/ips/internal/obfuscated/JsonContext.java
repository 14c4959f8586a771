/*
 * Describes one level of a JSON parse position: the root, an array with an element index, or an
 * object with a current key. Three type codes choose among them: 0 for root, 1 for array, 2 for
 * object. The base value hooks do nothing and acceptValue answers NONE. toString renders the level
 * as "/", "[i]" or a quoted, escaped key in braces.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class JsonContext {
    protected int type;
    protected int index;

    public abstract String getKey();

    public abstract JsonContext copy();

    protected JsonContext() {
    }

    protected JsonContext(int type, int index) {
        this.type = type;
        this.index = index;
    }

    protected JsonContext(JsonContext src) {
        this.type = src.type;
        this.index = src.index;
    }

    public void setValue(Object value) {
    }

    public ParseResult acceptValue(Object value) {
        return ParseResult.NONE;
    }

    public final boolean isArray() {
        return this.type == 1;
    }

    public final boolean isRoot() {
        return this.type == 0;
    }

    public final boolean isObject() {
        return this.type == 2;
    }

    public final int nextIndex() {
        return this.index + 1;
    }

    public final int getIndex() {
        // A negative index reads as 0. nextIndex neither clamps nor changes the index.
        return this.index < 0 ? 0 : this.index;
    }

    public String getTypeName() {
        switch (this.type) {
            case 0:
                return "root";
            case 1:
                return "Array";
            case 2:
                return "Object";
            default:
                return "?";
        }
    }

    public Object getValue() {
        return null;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        switch (this.type) {
            case 0:
                sb.append("/");
                break;
            case 1:
                sb.append('[');
                sb.append(getIndex());
                sb.append(']');
                break;
            // Any type other than 0 or 1 is printed like an object, with "?" when there is no key.
            default:
                sb.append('{');
                String key = getKey();
                if (key != null) {
                    sb.append('\"');
                    JsonWriter2.appendEscaped(sb, key);
                    sb.append('\"');
                } else {
                    sb.append('?');
                }
                sb.append('}');
                break;
        }
        return sb.toString();
    }
}
