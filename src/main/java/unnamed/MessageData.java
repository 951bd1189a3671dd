/*
 * Mutable result of parsing one cash register response, filled field by field by EcrResponseParser
 * and read by EcrFrameReader. The defaults describe an unparsed message: type UNDEFIEND, empty
 * sequence and code, and a null payment type. toString, used in log lines, leaves out note.
 */
package unnamed;

public final class MessageData {
	String serial;
	String sequence = "";
	MessageType type = MessageType.UNDEFIEND;
	String code = "";
	double quantity;
	double currentTotal;
	double restToPay;
	PaymentType paymentType = null;
	String note;

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MessageData");
		sb.append("{seria='").append(serial).append('\'');
		sb.append(", sequance='").append(sequence).append('\'');
		sb.append(", type=").append(type);
		sb.append(", code='").append(code).append('\'');
		sb.append(", quantity=").append(quantity);
		sb.append(", currentTotal=").append(currentTotal);
		sb.append(", restDePlata=").append(restToPay);
		sb.append(", paymentType=").append(paymentType);
		sb.append('}');
		return sb.toString();
	}
}
