/*
 * Immutable holder for six string fields that describe an API error, set once in the constructor
 * and read through getters. No field is checked, so any of them may be null.
 */
package app.model;

public class ApiError {
    private final String message;
    private final String type;
    private final String id;
    private final String code;
    private final String detail;
    private final String extra;

    /**
     * Arguments are positional in the order message, type, id, code, detail, extra, and because
     * all are Strings a swapped pair compiles without warning.
     */
    public ApiError(String message, String type, String id, String code, String detail, String extra) {
        this.message = message;
        this.type = type;
        this.id = id;
        this.code = code;
        this.detail = detail;
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }
}
