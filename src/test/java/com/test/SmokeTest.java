package com.test;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void res() throws Exception {
    android.content.Context c = RuntimeEnvironment.getApplication();
    assertEquals(0x7f080000, c.getResources().getIdentifier("activity_main","layout",c.getPackageName()));
    assertEquals("愤怒的小鸟", c.getString(0x7f0a0001));
  }
}
