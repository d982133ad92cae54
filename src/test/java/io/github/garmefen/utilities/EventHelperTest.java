/*
 * Pins EventHelper's rules. An event costs the number leading its file name, clamped to 50 to
 * 10000 and rounded down to a multiple of 50. Its display name keeps only the words after that
 * number.
 */
package io.github.garmefen.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EventHelperTest {
    @Test
    void costComesFromTheLeadingNumberBoundedAndRoundedDownTo50() {
        assertEquals(450, EventHelper.getEventCost("/viewers/mobs/499_zombie"));
        assertEquals(50, EventHelper.getEventCost("/viewers/10_tiny"));
        assertEquals(10000, EventHelper.getEventCost("/viewers/20000_huge"));
        // Without a leading number, the cost falls to the 50 minimum.
        assertEquals(50, EventHelper.getEventCost("/viewers/no_number"));
        assertEquals(450, EventHelper.getPaymentAmount(499));
        assertEquals(50, EventHelper.getPaymentAmount(-5));
        assertEquals(10000, EventHelper.getPaymentAmount(10001));
    }

    @Test
    void displayNameDropsThePathAndTheLeadingNumber() {
        assertEquals("zombie horde", EventHelper.eventPathToName("/viewers/mobs/500_zombie_horde"));
        assertEquals("big boom", EventHelper.eventPathToName("/viewers/big_boom"));
        assertEquals("boom", EventHelper.eventPathToName("/viewers/boom"));
    }
}
