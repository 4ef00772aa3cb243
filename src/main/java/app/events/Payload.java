/*
 * Mutable holder pairing an integer code with a name and a value string.
 */
package app.events;

public class Payload {

    public String name;

    public int code;

    public String value;

    public Payload(int code, String name, String value) {
        this.name = name;
        this.code = code;
        this.value = value;
    }
}
