package engine;

// Stands in for the native engine library behind com.cydevan.fusion.RemoteNotificationsClientWrapper.

import com.cydevan.fusion.RemoteNotificationsClientWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RemoteNotificationsClientWrapper.class)
public class ShadowRemoteNotificationsClientWrapper {
	/**
	 * In this stub announcements are only recorded.
	 */
	@Implementation public void announceRemoteMessage(String payload) { EngineRecord.add("announceRemoteMessage", payload); }
	@Implementation public void announceRemoteRegistrationID(String registrationId) { EngineRecord.add("announceRemoteRegistrationID", registrationId); }
}
