/*
 * Checks that BusinessService.udpHandleMethod returns to the caller within 1000 ms, so any pause
 * inside the method must not block the calling thread.
 */
package it.dralefen.formula.telemetry.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dralefen.formula.telemetry.web.service.BusinessService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AsyncServiceTest extends TelemetryTestBase {

	@Autowired
	BusinessService businessService;

	@Test
	void udpHandleMethodReturnsBeforeItsPauseEnds() throws Exception {
		long start = System.currentTimeMillis();
		businessService.udpHandleMethod("packet");
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

}
