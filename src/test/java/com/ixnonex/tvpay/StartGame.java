package com.ixnonex.tvpay;

import com.ixnonex.com.pokertexasznds;

import org.junit.Test;

/**
 * Starts the app; not a test, and the test run leaves it out (run it with mvn -q test
 * -Dtest=StartGame). It starts the payment stand-in, launches the manifest's launcher activity as
 * Android does and plays the game script's first step, IxnonexWrapper.initSDK().
 */
public class StartGame extends GameTestBase {

	@Test
	public void start() throws Exception {
		pokertexasznds game = startSdk();
		System.out.println("Started " + game.getComponentName().flattenToString());
		System.out.println("SDK initialised: " + IxnoNexCommon.getInstance().getSDKInitStatus());
		for (String data : gameData()) {
			System.out.println("Reached the game: " + data);
		}
	}
}
