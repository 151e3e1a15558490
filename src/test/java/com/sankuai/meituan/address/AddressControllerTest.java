/*
 * Tests the address controller with the located city set to 1. With no provider it gives no
 * address. getCityMatchStatus answers 1 for a usable address in the same city, 0 for one in
 * another city and -1 for unusable input. A listener added twice hears a change once, and hears
 * nothing after removal. A second test pins PTAddressInfo.equals, whose rule depends on
 * addressType.
 */
package com.sankuai.meituan.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressControllerTest {

    /**
     * Fills only the fields that the match and equality rules read; all other fields, such as
     * areaId, stay at their defaults.
     */
    private static PTAddressInfo address(long cityId, int type, String text, double lat, double lng) {
        PTAddressInfo info = new PTAddressInfo();
        info.cityId = cityId;
        info.addressType = type;
        info.address = text;
        info.latitude = lat;
        info.longitude = lng;
        return info;
    }

    @Test
    public void addressesAreMatchedAgainstTheLocatedCity() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // The match status is measured against this located city id, so it must be set before the
        // assertions below.
        CityControllerSingleton.getCityController().setLocateCityId(1L);
        // The app registers no address provider: there is no address to give.
        AddressController controller = new AddressController();
        assertNull(controller.provider);
        assertNull(controller.getValidAddress());
        assertNull(controller.getAddress());

        assertEquals(1, controller.getCityMatchStatus(address(1L, AddressTypeHelper.TYPE_ADDRESS, "Wangjing SOHO", 40.0, 116.48)));
        // City 10 differs from the located city 1, so the status is 0 even though the text and the
        // coordinates are usable.
        assertEquals(0, controller.getCityMatchStatus(address(10L, AddressTypeHelper.TYPE_ADDRESS, "People's Square", 31.23, 121.47)));
        // No text or no coordinates: not an address to match.
        assertEquals(-1, controller.getCityMatchStatus(address(1L, AddressTypeHelper.TYPE_ADDRESS, "", 40.0, 116.48)));
        // A latitude of 0 counts as no coordinates and gives -1, even with text present and a
        // matching city.
        assertEquals(-1, controller.getCityMatchStatus(address(1L, AddressTypeHelper.TYPE_ADDRESS, "Wangjing", 0, 116.48)));
        assertEquals(-1, controller.getCityMatchStatus(null));

        final List<PTAddressInfo> heard = new ArrayList<>();
        AddressController.AddressChangeListener listener = new AddressController.AddressChangeListener() {
            @Override
            public void onAddressChanged(PTAddressInfo address) {
                heard.add(address);
            }
        };
        controller.addListener(listener);
        // Adding the same listener a second time must not register it twice, so the one notify
        // below is heard only once.
        controller.addListener(listener);
        PTAddressInfo changed = address(1L, AddressTypeHelper.TYPE_ADDRESS, "Wangjing SOHO", 40.0, 116.48);
        controller.notifyAddressChanged(changed);
        controller.removeListener(listener);
        controller.notifyAddressChanged(changed);
        // A single entry proves two rules: the duplicate add was ignored, and the second notify,
        // sent after removal, reached no listener.
        assertEquals(1, heard.size());
    }

    @Test
    public void addressesAreEqualByTheirKind() {
        // City-level addresses only need the same city, areas the same area, full addresses the
        // same text and point.
        assertTrue(address(1L, AddressTypeHelper.TYPE_CITY, "a", 1, 1).equals(address(1L, AddressTypeHelper.TYPE_CITY, "b", 2, 2)));
        PTAddressInfo area1 = address(1L, AddressTypeHelper.TYPE_AREA, "", 0, 0);
        area1.areaId = 5L;
        PTAddressInfo area2 = address(1L, AddressTypeHelper.TYPE_AREA, "", 0, 0);
        area2.areaId = 6L;
        // Area-level addresses in one city are unequal when their areaId differs, here 5 against
        // 6.
        assertFalse(area1.equals(area2));
        // A latitude gap of 0.0000001 still counts as equal while 0.001 does not, so points
        // compare within a tolerance between those two sizes.
        assertTrue(address(1L, 0, "x", 40.0, 116.0).equals(address(1L, 0, "x", 40.0000001, 116.0)));
        assertFalse(address(1L, 0, "x", 40.0, 116.0).equals(address(1L, 0, "x", 40.001, 116.0)));
        // With cityId 0, two otherwise identical addresses are expected to be unequal.
        assertFalse(address(0L, 0, "x", 40.0, 116.0).equals(address(0L, 0, "x", 40.0, 116.0)));
    }
}
