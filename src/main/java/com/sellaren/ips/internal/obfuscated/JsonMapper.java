/*
 * Maps objects to and from JSON. Writing recurses through write, choosing a branch by the runtime
 * class of each value. Reading recurses through read(JsonParser, Type), choosing a branch by the
 * declared type; it starts with the parser on the value's first token and leaves it on the value's
 * last token. Objects are built by construct through reflection. Stream errors become
 * ParseException, construction errors become BuildException, and write failures become
 * JsonWriteException.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.exc.StreamReadException;
import com.fasterxml.jackson.core.exc.StreamWriteException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps objects to and from JSON text. An object is written as the fields that carry
 * {@link JsonProperty}, under the names given there (superclass fields first); strings, numbers,
 * booleans, enums (by name), lists and maps are written as JSON values. Reading fills the same
 * fields, through a no-argument constructor or else the constructor that takes the annotated
 * fields in their order (a Kotlin data class's primary constructor); unknown names are skipped.
 * A type annotated with JsonSubTypes is read as the subtype that has the fields present.
 * jackson-core reads and writes the text.
 */
public class JsonMapper {
    /**
     * The shared mapper, used by JsonConverter.serialize; create gives a separate mapper with its
     * own factory that behaves the same.
     */
    private static final JsonMapper INSTANCE = new JsonMapper();
    private final com.fasterxml.jackson.core.JsonFactory factory = new com.fasterxml.jackson.core.JsonFactory();

    public static JsonMapper getInstance() {
        return INSTANCE;
    }

    public static JsonMapper create() {
        return new JsonMapper();
    }

    /** The value as JSON text. */
    public String writeValueAsString(Object value) throws JsonProcessingException {
        StringWriter out = new StringWriter();
        // Closing the generator flushes it into the StringWriter, so the text is taken only after
        // the try block.
        try (JsonGenerator generator = factory.createGenerator(out)) {
            write(generator, value);
        } catch (JsonWriteException e) {
            throw e;
        } catch (IOException e) {
            throw new JsonWriteException(e.getMessage(), e);
        }
        return out.toString();
    }

    public <T> T fromJson(String json, Class<T> type) throws IOException {
        // A primitive class such as int.class makes cast throw, because read always returns a
        // boxed value.
        return type.cast(read(json, type));
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, TypeReference<T> type) throws IOException {
        // The cast is unchecked, so a TypeReference that does not match the JSON fails only where
        // the caller uses the result.
        return (T) read(json, type.getType());
    }

    private Object read(String json, Type type) throws IOException {
        try (JsonParser parser = factory.createParser(json)) {
            // Moves onto the first token, which the recursive read expects to be current; any text
            // after the first value is not read.
            parser.nextToken();
            return read(parser, type);
        } catch (StreamReadException e) {
            throw new ParseException(e.getMessage());
        }
    }

    private void write(JsonGenerator generator, Object value) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else if (value instanceof String) {
            generator.writeString((String) value);
        } else if (value instanceof Boolean) {
            generator.writeBoolean((Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            // A Float is widened to double before writing, so 0.1f is written as
            // 0.10000000149011612.
            generator.writeNumber(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            // Every other Number goes through longValue, so a BigDecimal 2.5 is written as 2.
            generator.writeNumber(((Number) value).longValue());
        } else if (value instanceof Enum) {
            generator.writeString(((Enum<?>) value).name());
        } else if (value instanceof Collection) {
            generator.writeStartArray();
            for (Object element : (Collection<?>) value) {
                write(generator, element);
            }
            generator.writeEndArray();
        } else if (value instanceof Map) {
            generator.writeStartObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are turned into names with String.valueOf, so an Integer key 7 becomes "7"
                // and a null key becomes "null".
                generator.writeFieldName(String.valueOf(entry.getKey()));
                write(generator, entry.getValue());
            }
            generator.writeEndObject();
        } else {
            // Any value not matched above, arrays included, is written through its annotated
            // fields; a class with none is written as {}.
            generator.writeStartObject();
            for (Field field : fields(value.getClass())) {
                generator.writeFieldName(field.getAnnotation(JsonProperty.class).value());
                write(generator, get(field, value));
            }
            generator.writeEndObject();
        }
    }

    private Object read(JsonParser parser, Type type) throws IOException {
        // Throws ClassCastException for a type variable or generic array type, which is neither a
        // Class nor a ParameterizedType.
        Class<?> raw = raw(type);
        com.fasterxml.jackson.core.JsonToken token = parser.currentToken();
        // JSON null is accepted for every type, primitives included; construct later gives a
        // missing primitive its default.
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        } else if (raw == String.class) {
            // getText returns the text of any scalar token, so the number 42 read into a String
            // gives "42".
            return parser.getText();
        } else if (raw == int.class || raw == Integer.class) {
            // getIntValue throws for non-numeric tokens and for values outside the int range.
            return parser.getIntValue();
        } else if (raw == long.class || raw == Long.class) {
            return parser.getLongValue();
        } else if (raw == double.class || raw == Double.class) {
            return parser.getDoubleValue();
        } else if (raw == float.class || raw == Float.class) {
            return parser.getFloatValue();
        } else if (raw == boolean.class || raw == Boolean.class) {
            return parser.getBooleanValue();
        } else if (raw.isEnum()) {
            // Needs the exact constant name; any other text makes Enum.valueOf throw
            // IllegalArgumentException.
            return enumValue(raw, parser.getText());
        } else if (Collection.class.isAssignableFrom(raw)) {
            expect(parser, com.fasterxml.jackson.core.JsonToken.START_ARRAY, type);
            // Every Collection type, Set included, is read into an ArrayList.
            List<Object> list = new ArrayList<>();
            // Each pass steps onto the next element's first token; because each nested read ends
            // on its own last token, the step lands on the next element or on END_ARRAY.
            while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
                list.add(read(parser, argument(type, 0)));
            }
            return list;
        } else if (Map.class.isAssignableFrom(raw)) {
            expect(parser, com.fasterxml.jackson.core.JsonToken.START_OBJECT, type);
            // LinkedHashMap keeps the document's key order; keys stay strings whatever key type is
            // declared.
            Map<String, Object> map = new LinkedHashMap<>();
            while (parser.nextToken() == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                String name = parser.currentName();
                parser.nextToken();
                // The value type comes from type argument 1; a repeated key keeps the last value.
                map.put(name, read(parser, argument(type, 1)));
            }
            return map;
        }
        // Every remaining type must be a JSON object, so a scalar given for a bean fails here with
        // ParseException.
        expect(parser, com.fasterxml.jackson.core.JsonToken.START_OBJECT, type);
        if (raw.isAnnotationPresent(JsonSubTypes.class)) {
            return readSubtype(parser, raw);
        }
        List<Field> fields = fields(raw);
        // Each slot matches the field at the same index; a slot left null means the name was
        // absent or its value was JSON null, and construct treats both the same way.
        Object[] values = new Object[fields.size()];
        while (parser.nextToken() == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            String name = parser.currentName();
            parser.nextToken();
            // A linear search by name; when two fields share a JSON name, the first one, on the
            // superclass side, gets the value.
            int index = indexOf(fields, name);
            if (index < 0) {
                // skipChildren moves past a nested object or array; on a scalar it does nothing,
                // and the parser stays on that value.
                parser.skipChildren();
            } else {
                values[index] = read(parser, fields.get(index).getGenericType());
            }
        }
        return construct(raw, fields, values);
    }

    /**
     * Reads an object of a type whose subtypes JsonSubTypes lists, deducing the subtype from the
     * fields present (JsonTypeInfo.Id.DEDUCTION): the first subtype that has every field present.
     */
    private Object readSubtype(JsonParser parser, Class<?> base) throws IOException {
        // The object is copied to text because choosing the subtype needs all its names before any
        // field is read, and the parser cannot go back.
        StringWriter copy = new StringWriter();
        try (JsonGenerator generator = factory.createGenerator(copy)) {
            // Copies from the current START_OBJECT through its END_OBJECT, leaving the outer
            // parser on END_OBJECT as the calling loops expect.
            generator.copyCurrentStructure(parser);
        }
        List<String> names = new ArrayList<>();
        try (JsonParser fieldParser = factory.createParser(copy.toString())) {
            fieldParser.nextToken();
            while (fieldParser.nextToken() == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                names.add(fieldParser.currentName());
                fieldParser.nextToken();
                fieldParser.skipChildren();
            }
        }
        for (JsonSubTypes.Type subtype : base.getAnnotation(JsonSubTypes.class).value()) {
            List<String> known = new ArrayList<>();
            for (Field field : fields(subtype.value())) {
                known.add(field.getAnnotation(JsonProperty.class).value());
            }
            // A subtype matches when the present names are a subset of its annotated names, so {}
            // matches the first listed subtype, and the JsonSubTypes order decides between
            // subtypes whose fields overlap.
            if (known.containsAll(names)) {
                // The copy is parsed again as the chosen subtype, through the usual object branch.
                return read(copy.toString(), subtype.value());
            }
        }
        throw new ParseException("No subtype of " + base.getName() + " has the fields " + names);
    }

    private static void expect(JsonParser parser, com.fasterxml.jackson.core.JsonToken token, Type type) throws ParseException {
        if (parser.currentToken() != token) {
            throw new ParseException(token + " expected for " + type.getTypeName() + ", found " + parser.currentToken());
        }
    }

    /**
     * Uses one of two paths. If there is any no-argument constructor, fields are set one by one,
     * and absent values keep what that constructor left. Otherwise the constructor whose parameter
     * types equal the field types, in field order, is called.
     */
    private static Object construct(Class<?> type, List<Field> fields, Object[] values) throws BuildException {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterCount() == 0) {
                    constructor.setAccessible(true);
                    Object object = constructor.newInstance();
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] != null) {
                            fields.get(i).set(object, values[i]);
                        }
                    }
                    return object;
                }
            }
            Class<?>[] types = new Class<?>[fields.size()];
            for (int i = 0; i < types.length; i++) {
                types[i] = fields.get(i).getType();
                if (values[i] == null && types[i].isPrimitive()) {
                    // A one-element array of the primitive type yields its default, 0 for int and
                    // false for boolean, because a primitive parameter cannot take null.
                    values[i] = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0);
                }
            }
            // Throws NoSuchMethodException when no constructor has exactly these parameter types
            // in this order; this, like every other reflective or runtime failure, becomes a
            // BuildException that keeps only the cause's text.
            Constructor<?> constructor = type.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(values);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new BuildException("Cannot create " + type.getName() + ": " + e);
        }
    }

    /** The fields that carry JsonProperty, superclass fields first, made accessible. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Recursing into the superclass first puts its fields ahead, which fixes the parameter
        // order that construct looks for.
        if (type.getSuperclass() != null) {
            fields.addAll(fields(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            // Static fields are left out even when annotated, so they never reach JSON or the
            // constructor lookup.
            if (field.isAnnotationPresent(JsonProperty.class) && !Modifier.isStatic(field.getModifiers())) {
                // Lets private fields be read by get and set by construct.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static int indexOf(List<Field> fields, String name) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getAnnotation(JsonProperty.class).value().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static Object get(Field field, Object object) throws JsonWriteException {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new JsonWriteException(e.getMessage(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        // The raw cast lets Enum.valueOf take a class known only at run time; the caller has
        // already checked raw.isEnum().
        return Enum.valueOf((Class<Enum>) type, name);
    }

    private static Class<?> raw(Type type) {
        // A ParameterizedType such as List<String> yields List, and a plain Class is returned as
        // it is.
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    /** The type argument at index, e.g. the element type of List<X>. */
    private static Type argument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
            if (argument instanceof java.lang.reflect.WildcardType) {
                // A wildcard such as ? extends Foo is read as Foo; a bare ? has Object as its
                // upper bound.
                return ((java.lang.reflect.WildcardType) argument).getUpperBounds()[0];
            }
            return argument;
        }
        // Raw types carry no arguments, so their elements and map values are read as Object, and
        // each of those must then be a JSON object.
        return Object.class;
    }
}
