/*
 * Converts library metadata JSON into metadata beans, and maps numeric type values to the
 * data-type names used by mappings. Codes 1 to 5 map to String, Number, Decimal, Date and Boolean.
 * convertValueToString then formats a value according to one of those names, writing dates through
 * a per-thread yyyy-MM-dd formatter.
 */
package com.wellavan.document.mappers;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellavan.document.bean.metadata.IMetadata;
import com.wellavan.document.bean.metadata.Metadata;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonValue;

import org.apache.commons.lang3.Validate;

/**
 * Utilities methods for metadata types.
 *
 */
public class MetadataMapper {

    public static final Integer TYPEVALUE_ALPHANUMERIC = 1;
    public static final Integer TYPEVALUE_INTEGER = 2;
    public static final Integer TYPEVALUE_FLOAT = 3;
    public static final Integer TYPEVALUE_DATETIME = 4;
    public static final Integer TYPEVALUE_BOOLEAN = 5;

    /**
     * A mutable HashMap filled once in the static block below. Looking up a code outside 1 to 5
     * returns null.
     */
    public static final Map<Integer, String> TYPEVALUE_TO_DATATYPE;

    static {
        TYPEVALUE_TO_DATATYPE = new HashMap<>();
        TYPEVALUE_TO_DATATYPE.put(TYPEVALUE_ALPHANUMERIC, "String");
        TYPEVALUE_TO_DATATYPE.put(TYPEVALUE_INTEGER, "Number");
        TYPEVALUE_TO_DATATYPE.put(TYPEVALUE_FLOAT, "Decimal");
        TYPEVALUE_TO_DATATYPE.put(TYPEVALUE_DATETIME, "Date");
        TYPEVALUE_TO_DATATYPE.put(TYPEVALUE_BOOLEAN, "Boolean");
    }

    /** One formatter per thread, since a SimpleDateFormat must not be shared between threads. */
    public static final ThreadLocal<SimpleDateFormat> WELLAVAN_DOCUMENT_DATE_FORMAT =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    /**
     * Validate.notNull throws for a null argument. The JSON text is re-read into a Metadata with
     * unknown properties ignored, so extra fields in the payload do not fail parsing.
     */
    public IMetadata toMetadata(JsonValue jsonMetadata) throws IOException {
        Validate.notNull(jsonMetadata);
        // read the object
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        IMetadata metadata = mapper.readValue(jsonMetadata.toString(), Metadata.class);
        return metadata;
    }

    /**
     * A null value gives "" whatever the type. A "Date" value is formatted as yyyy-MM-dd;
     * SimpleDateFormat.format accepts only a Date or a Number. Every other type name, known or
     * not, uses String.valueOf, so 3.5 gives "3.5".
     */
    public String convertValueToString(Object value, String type) {
        String result = "";
        if (value == null) {
            return result;
        }
        // Switching on a String throws NullPointerException when type is null, but only after the
        // null-value check above.
        switch (type) {
            case "Date":
                result = WELLAVAN_DOCUMENT_DATE_FORMAT.get().format(value);
                break;
            case "Boolean":
            case "Decimal":
            case "Number":
            case "String":
            default:
                result = String.valueOf(value);
                break;
        }
        return result;
    }
}
