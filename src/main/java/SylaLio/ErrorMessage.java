/*
 * Pairs an error text with a numeric code, which stays 0 under the one-argument constructor;
 * toString gives only the text.
 */
package SylaLio;

/**
 * The text of an error to create.
 */
public class ErrorMessage {

    private final String message;
    private int code;

    public ErrorMessage(String message) {
        this.message = message;
    }

    public ErrorMessage(int code, String message) {
        this(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
