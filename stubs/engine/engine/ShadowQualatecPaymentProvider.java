package engine;

// Stands in for the native engine library's side of
// com.cydevan.rcs.payment.qualatec.QualatecPaymentProvider: each purchase result is recorded in
// EngineRecord.

import com.cydevan.rcs.payment.qualatec.QualatecPaymentProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QualatecPaymentProvider.class)
public class ShadowQualatecPaymentProvider {
	@Implementation protected static void purchaseResponse(long classHandle, int status, String orderNumber) { EngineRecord.add("purchaseResponse", classHandle, status, orderNumber); }
}
