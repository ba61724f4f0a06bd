/*
 * Starts one PlatformServer before each subclass's tests and stops it after them, so all tests in
 * that class share its state.
 */
package com.lordavex;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import platform.PlatformServer;

/**
 * 测试基类：在本进程中启动平台服务器的替身
 */
public abstract class PlatformCase {
	protected static PlatformServer platform;

	@BeforeClass
	public static void startPlatform() throws Exception {
		platform = new PlatformServer();
	}

	@AfterClass
	public static void stopPlatform() {
		platform.stop();
	}
}
