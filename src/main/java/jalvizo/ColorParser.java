/*
 * Expands a four-character short hex color such as "#abc" into "#aabbcc", then parses it to a
 * packed color int with Android's Color.
 */
package jalvizo;

import android.graphics.Color;

public class ColorParser {
    public static int parseHexColor(String color) { if (color.length() == 4) {
        char first = color.charAt(0);
        char second = color.charAt(1);
        char third = color.charAt(2);
        char fourth = color.charAt(3);
        // Convert short form to long hex
        color = new String(new char[]{first, second, second, third, third, fourth, fourth});
    }
    return Color.parseColor(color);
}
}
