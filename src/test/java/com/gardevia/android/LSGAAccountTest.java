/*
 * Tests that LSGAAccount sends account events: a new id at once, and a burst of setter calls as
 * one delayed event carrying the last values. Events are read back from the GARDEVIA log.
 */
package com.gardevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LSGAAccountTest {

	private List<String> sent() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GARDEVIA")) {
			if (item.msg.startsWith("onEvent ^u")) {
				events.add(item.msg);
			}
		}
		return events;
	}

	/** Whether an event carries the field exactly, as "key=value". */
	private boolean has(String event, String field) {
		// A field must follow "{" or a space and end before "," or "}", so "i=11" does not match
		// inside "i=player11".
		return event.matches(".*[{ ]" + field + "[,}].*");
	}

	@Test
	public void setAccountSendsANewIdAtOnce() {
		ShadowLog.clear();
		LSGAAccount account = LSGAAccount.setAccount("player11");
		assertTrue(has(sent().get(0), "i=player11"));
		// an id that merely ends the old one is still a new id
		assertSame(account, LSGAAccount.setAccount("11"));
		assertTrue(has(sent().get(1), "i=11"));
		// the same id again sends nothing
		LSGAAccount.setAccount("11");
		assertEquals(2, sent().size());
		// An empty id gives no account.
		assertNull(LSGAAccount.setAccount(""));
	}

	@Test
	public void burstOfSettersSendsOneEventWithTheFinalFields() throws Exception {
		LSGAAccount account = LSGAAccount.setAccount("burst");
		ShadowLog.clear();
		account.setAccountType(AccountType.REGISTERED);
		account.setAccountName("bob");
		account.setGender(Gender.FEMALE);
		account.setAge(20);
		account.setLevel(3);
		account.setLevel(4);
		account.setGameServer("s1");
		// The setters send nothing at once, and after a 1.5-second wait exactly one event has gone
		// out.
		assertEquals(0, sent().size());
		Thread.sleep(1500);
		assertEquals(1, sent().size());
		String event = sent().get(0);
		// The values are the last ones set: level 4 rather than 3, REGISTERED's index 1 as t, and
		// FEMALE as F.
		for (String field : new String[] {"i=burst", "n=bob", "t=1", "g=F", "a=20", "l=4", "s=s1"}) {
			assertTrue(field, has(event, field));
		}
	}
}
