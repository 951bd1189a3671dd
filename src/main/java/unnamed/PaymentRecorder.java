package unnamed;

/** Told of each payment the cash register reports. */
public interface PaymentRecorder {
	void recordCash(double currentTotal, double restToPay);

	void recordTicket(double currentTotal, double restToPay);

	void recordCec(double currentTotal, double restToPay);
}
