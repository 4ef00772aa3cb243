/*
 * Single-method listener through which a Payload result is handed back.
 */
package app.events;

public interface ResultCallback {
    void onResult(Payload data);
}
