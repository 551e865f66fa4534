/*
 * Turns a list of media type codes into two channel flags that explore search code reads directly.
 */
package app.explore2;

import java.util.List;

/**
 * The broadcast channels chosen for an explore search: radio (media type "au") and TV ("vi").
 */
public class BroadcastSelection {
    public boolean radio;
    public boolean tv;

    public BroadcastSelection() {
    }

    public BroadcastSelection(List<String> types) {
        // A null or empty list leaves both flags false; ["au"] gives radio true and tv false.
        this.radio = types != null && types.contains("au");
        this.tv = types != null && types.contains("vi");
    }
}
