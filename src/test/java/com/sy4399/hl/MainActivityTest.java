package com.sy4399.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startPassesPermissionAndAnswersDeviceInfo() {
		GameHost host = new GameHost().start();
		assertEquals("PERMISSIONS_GRANTED", GameHost.lastMessage("CheckRequestPermission"));
		host.activity.getDeviceInfo();
		GameHost.waitFor("DeviceInfo", () -> GameHost.lastMessage("DeviceInfo") != null);
		String[] info = GameHost.lastMessage("DeviceInfo").split(",");
		assertEquals(7, info.length);
		assertEquals("2011", info[0]);
		assertTrue(GameHost.lastMessage("BatteryState") != null);
	}
}
