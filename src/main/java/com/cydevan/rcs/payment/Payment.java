package com.cydevan.rcs.payment;

/**
 * Payment results as native code decodes them: purchaseResponse passes intValue().
 */
public class Payment {
	public enum PurchaseStatus {
		/**
		 * native code receives these ints, so renumbering changes what it decodes.
		 */
		SUCCESS(0), FAILED(1), CANCELED(2);

		private final int value;

		PurchaseStatus(int value) {
			this.value = value;
		}

		public int intValue() {
			return value;
		}
	}
}
