package com.sellaren.ips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engines report a location source only when it differs (by equals) from the last one, and
 * ZoneInternal's equals/hashCode, which the zone sets rest on, use the floor id's.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicTypesEqualityTest {

    @Test
    public void sourcesBuiltApartAreEqualUnlessTheMapVersionChanged() {
        SellarenLocationSource v1 = new SellarenLocationSource(new MapKey("map"), new SellarenLocationSource.DebugInformation("v1"));
        assertEquals(v1, new SellarenLocationSource(new MapKey("map"), new SellarenLocationSource.DebugInformation("v1")));
        assertEquals(new AndroidLocationSource("fused"), new AndroidLocationSource("fused"));
        // A refreshed map gives a source with a new version: that must count as a new source.
        assertNotEquals(v1, new SellarenLocationSource(new MapKey("map"), new SellarenLocationSource.DebugInformation("v2")));
    }

    @Test
    public void floorIdsWithTheSameValueAreOneElementOfASet() {
        Set<FloorId> floors = new HashSet<>();
        floors.add(new FloorId("3"));
        assertTrue(floors.contains(new FloorId("3")));
    }
}
