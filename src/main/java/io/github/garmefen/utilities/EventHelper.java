/*
 * Reads an event path's last segment, whose number before the first "_" is its price, to derive
 * the payment cost and a display name.
 */
package io.github.garmefen.utilities;

public class EventHelper {
    public static int getEventCost(String eventName) {
        String[] path = eventName.split("/");

        int requestedAmount = 0;

        try {
            // "/mymod/events/175_Big_Boom" parses 175; a segment without a numeric prefix leaves
            // 0.
            requestedAmount = Integer.parseInt(path[path.length-1].split("_")[0]);
        } catch (Exception ignored) {}


        // Clamps to 50..10000 and rounds down to a multiple of 50, so 175 becomes 150 and 0
        // becomes 50.
        if (requestedAmount < 50) {
            return 50;
        } else if (requestedAmount > 10000) {
            return 10000;
        } else {
            return (requestedAmount / 50) * 50;
        }
    }

    /**
     * Same clamping and rounding as getEventCost, applied to a given number.
     */
    public static int getPaymentAmount(int num) {
        if (num < 50) {
            return 50;
        } else if (num > 10000) {
            return 10000;
        } else {
            return (num / 50) * 50;
        }
    }

    public static String eventPathToName(String path) {
        String[] split = path.split("/");

        // A path made only of slashes splits to an empty array and is returned unchanged.
        if (split.length < 1) {
            return path;
        }

        String name = split[split.length - 1];

        // Check if there is a number at front

        int seperatorIndex = name.indexOf("_");

        if (seperatorIndex < 0) {
            return name;
        }

        try {
            Integer.parseInt(name.substring(0, seperatorIndex));
        } catch (Exception e) {
            return name.replaceAll("_", " ");
        }

        // "175_Big_Boom" becomes "Big Boom"; "Big_Boom" fails the number parse and also becomes
        // "Big Boom".
        return name.substring(seperatorIndex + 1).replaceAll("_", " ");
    }
}
