package com.alnedor.model;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void savedMemberComesBackWithItsVerifies() {
		User user = new User(true);
		user.setUuid("u1");
		user.setName("Kim");
		user.setSerialNumber("1001");
		user.setPhoneNumber("01012345678");
		user.addVerifyOfType(15, "card-code");
		user.addVerifyOfType(0, "1234");
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		helper.saveUser(user);

		List users = helper.loadUsers();
		assertEquals(1, users.size());
		User loaded = (User) users.get(0);
		assertEquals("Kim", loaded.getName());
		assertEquals("1001", loaded.getSerialNumber());
		assertEquals(2, loaded.getVerifies().size());
		for (Object verify : loaded.getVerifies()) {
			assertEquals(((Verify) verify).getType() == 15 ? "card-code" : "1234", ((Verify) verify).getValue());
		}
	}
}
