/*
 * Drives a serial bill validator from its own thread. run sends a POLL about once a second, reads
 * each framed reply through readResponse, and turns the reply's ResponseCode into command writes
 * and ValidatorListener callbacks. Subclasses supply the streams, the onTick hook called before
 * each polling session, and the onDisconnect hook called when I/O fails. The running flag, changed
 * through setRunning from other threads, starts and stops polling. stackBill and returnBill let
 * callers send one command and read one reply on the same streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public abstract class BillValidatorThread extends Thread {

    final static String tag = BillValidatorThread.class.getSimpleName() + " : " ;

    public InputStream 			input;
    public OutputStream 		output;

    /**
     * Receives every decoded status, error, escrow amount and raw frame; it must be set before any
     * read, since even a timeout calls it.
     */
    public ValidatorListener 	listener;

    public		abstract  void 		onTick ();
    public		abstract void 		onDisconnect ();

    private     long                    timeoutMillis   =   1000L;
    /**
     * Read and written only through the synchronized setRunning and isRunning, so the polling
     * thread sees changes made by other threads.
     */
    private 	boolean 				running;
    /**
     * Maps the bill code in byte 4 of a frame to its value; run fills it, so lookups made before
     * run starts return null.
     */
    private		Hashtable <Integer,Double>	denominations 	= 	new Hashtable <Integer,Double> ();
    private		Double					denominationFor (int code) {  return denominations.get(code);  }
    /**
     * A frame of four bytes or fewer, or a code missing from the table, gives null. Example:
     * data[4] = 3 gives 50.0.
     */
    private		Double					denominationAt (byte[] data) {  return data.length > 4 ? denominationFor(data[4]) : null;  }

    /**
     * Set after a cassette-open reply has been reported, so the listener hears of it once until an
     * IDLING reply clears the flag.
     */
    private		boolean					casetteOpened	=	false;

    /**
     * Turning this off ends the inner polling loop after its current step; the thread itself keeps
     * looping and calling onTick.
     */
    public  synchronized void 	 			setRunning(boolean set) {
        if(!set)
            System.out.println("disconnecting");
        running = set;
    }

    private synchronized boolean 			isRunning() { return running; }


    private	ValidatorFrame				readResponse () throws IOException {

        return readResponse(timeoutMillis);

    }

    // Reads one frame: skips bytes until the 0x02 sync byte, the third byte holds the frame length.
    private ValidatorFrame				readResponse (long timeout) throws IOException {

        byte[] raw				=	new byte[0x00010000];
        int cnt,
                total 				=	0,
                start 				=	0,
                len   				=	0;


        while ( true ) {

            // The wait restarts for every byte, so timeout bounds the gap between bytes rather
            // than the whole frame.
            long start_time = System.currentTimeMillis();

            while( input.available () <= 0  && start_time+timeout > System.currentTimeMillis() ) {
                try { Thread.sleep(100);} catch (InterruptedException ignored) {}
            }

            // A timeout is reported to the listener as status TIMEOUT before null is returned.
            if (input.available () <= 0)  {
                listener.onStatus ("TIMEOUT");
                return null;
            }

            cnt		=	input.read();

            // Until the sync byte arrives, incoming bytes are printed and dropped; the sync byte
            // becomes raw[0] and total becomes 1.
            if( start == 0 ) {

                if( cnt == 0x02 ) {

                    start = 0x01;
                    raw[total++]  =  (byte) cnt;

                } else {

                    System.out.println("ignore : " + (char) cnt );

                }

                continue;

            }

            // Trace for a 6-byte frame: raw[0] is the sync byte, raw[1] is stored while total is
            // 1, the byte read while total is 2 is the length 6 and is stored too, and bytes keep
            // filling raw until total reaches len - 1 = 5, where the last byte is stored and the
            // loop ends. A length below 4 returns null.
            if(total == 0x02) {
                len = cnt;
                if (len < 0x04)
                    return null;
            } else if (total == len - 1) {
                raw[total] = (byte) cnt;
                break;
            }

            raw[total] = (byte) cnt;
            total++;

        }

        byte copy [] = new byte[len];

        System.arraycopy(raw, 0, copy, 0, len);

        return new ValidatorFrame(copy);

    }

    @Override
    public  void    	run () {

        // Codes outside 0 to 6 have no value, so denominationAt yields null for them.
        denominations.put(0,1.00d);
        denominations.put(1,5.00d);
        denominations.put(2,10.00d);
        denominations.put(3,50.00d);
        denominations.put(4,100.00d);
        denominations.put(5,200.00d);
        denominations.put(6,500.00d);

        // Never exits: each pass runs onTick, then, only while running, one polling session that
        // lasts until running turns off or an IOException ends it.
        while ( true ) {

            try {
                // Exceptions from the subclass hook are printed and swallowed, so a failing tick
                // does not end the thread.
                onTick();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ( !isRunning() ) continue;

            try {

                // tries counts every missed reply in this session, not only consecutive ones;
                // after 50 misses, each costing up to timeoutMillis per byte plus 100 ms, running
                // is switched off.
                int tries	=	50;

                while ( isRunning() ) {

                    output.write(ValidatorCommand.POLL.code);
                    output.flush();
                    ValidatorFrame res                  =   null;
                    ResponseCode rcode                  =   null;

                    if ( (res = readResponse()) == null ) {

                        tries--;

                        try { Thread.sleep(100);} catch (InterruptedException ignored) {}

                        if(tries <= 0) {
                            setRunning(false);
                        }

                        continue;

                    }

                    // Frames without a known ResponseCode are passed on raw, and the loop polls
                    // again at once, skipping the one-second pause.
                    if ((rcode = res.getResponseCode()) == null) {
                        listener.onResponse(res);
                        continue;
                    }

                    byte data [] = res.bytes;

                    switch (rcode) {

                        case INITIALIZING :

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();
                            break;

                        case IDLING :

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            if(casetteOpened)
                                casetteOpened = false;

                            listener.onIdle();

                            break;

                        case POWER_UP :

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            output.write(ValidatorCommand.RESET.code);
                            output.flush();

                            break;

                        // Unlike plain power-up, no ACK is sent, and the reply to RESET is read
                        // here and forwarded, which may be null after a timeout.
                        case POWER_UP_WITH_BILL_IN_VALIDATOR :

                            output.write(ValidatorCommand.RESET.code);
                            output.flush();

                            ValidatorFrame response = readResponse ();
                            listener.onResponse(response);

                            break;

                        case POWER_UP_WITH_BILL_IN_STACKER :

                            output.write(ValidatorCommand.RESET.code);
                            output.flush();

                            break;

                        case DEVICE_BUSY :

                            // The wait is byte 4 read unsigned times 100 ms: 5 waits 500 ms, 255
                            // waits 25.5 s.
                            if (data.length > 4) {

                                int sleep	=	data[4] & 0xFF;

                                try {
                                    Thread.sleep(sleep * 100);
                                } catch (InterruptedException ignored) {}

                            }

                            break;

                        case CASETTE_OPENED_OR_REMOVED :

                            // Repeated cassette-open replies keep the flag set, so the listener is
                            // called only on the first one.
                            if(!casetteOpened) {

                                listener.onCasetteOpened();
                                listener.onError(rcode.toString(), rcode.toString());

                            }

                            casetteOpened = true;

                            break;

                        case CASETTE_JAMMED :
                        case CASETTE_FULL :
                        case VALIDATOR_JAMMED :

                            listener.onFatalError(rcode.toString(), rcode.toString());
                            break;

                        case USER_CHEAT_ERROR :

                            listener.onError(rcode.toString(), rcode.toString());
                            break;


                        case GENERIC_FAILURE_ERROR :

                            // String.valueOf turns a null FailureCode into the text null rather
                            // than throwing.
                            if (data.length > 4) {

                                FailureCode fcode	=	FailureCode.fromCode(data [4]);

                                listener.onError(rcode.toString(), String.valueOf(fcode));

                            } else {

                                listener.onError(rcode.toString(), rcode.toString());

                            }

                            break;


                        case REJECTING_CODE :

                            if (data.length > 4) {

                                RejectCode ercode	=	RejectCode.fromCode(data[4]);

                                listener.onError(rcode.toString(), String.valueOf(ercode));

                            } else {

                                listener.onError(rcode.toString(), rcode.toString());

                            }

                            break;

                        // A disabled unit gets a fixed sequence: GET_STATUS, GET_BILL_TABLE,
                        // SET_SECURITY, IDENTIFICATION and ENABLE_BILL_TYPES, with ACKs between
                        // most steps. Each reply is read right after its command and forwarded to
                        // onResponse, null included, so reordering the writes changes which reply
                        // each read receives.
                        case UNIT_DISABLED :

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            ValidatorFrame getStatusResp;

                            output.write(ValidatorCommand.GET_STATUS.code);
                            output.flush();

                            getStatusResp =  readResponse ();

                            listener.onResponse(getStatusResp);

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            output.write(ValidatorCommand.GET_BILL_TABLE.code);
                            output.flush();

                            ValidatorFrame table	=	readResponse ();

                            listener.onResponse(table);

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            output.write(ValidatorCommand.SET_SECURITY.code);
                            output.flush();

                            ValidatorFrame objRes;

                            objRes =  readResponse();

                            listener.onResponse(objRes);

                            output.write(ValidatorCommand.IDENTIFICATION.code);
                            output.flush();

                            objRes =  readResponse();

                            listener.onResponse(objRes);

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            output.write(ValidatorCommand.ENABLE_BILL_TYPES.code);
                            output.flush();

                            objRes =  readResponse();

                            listener.onResponse(objRes);

                            break;

                        case HOLDING :

                            listener.onStatus("//am o bancnota inauntru");
                            break;

                        case BILL_RETURNED_EVENT :


                            listener.onStatus("//am returnat bancnota " + denominationAt(data) + " RON");

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            break;

                        case ACCEPTING :

                            listener.onStatus("ACCEPTING");

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            break;

                        case ESCROW_POSITION_EVENT :

                            // The ACK is written before onEscrow runs, and onEscrow is skipped
                            // when the bill code has no value in the table.
                            Double bill =	denominationAt(data);

                            listener.onStatus("ESCROW " + bill + " RON");

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            if (bill != null)
                                listener.onEscrow(bill);

                            break;

                        case STACKING :

                            listener.onStatus("STACKING");

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();
                            break;

                        case RETURNING :

                            listener.onStatus("RETURNING");

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();
                            break;

                        case BILL_STACKED_EVENT :

                            listener.onStatus("//am depus bancnota " + denominationAt(data) + " RON");

                            output.write(ValidatorCommand.ACK.code);
                            output.flush();

                            break;

                        // A second bill arriving while one is held is answered with RESET instead
                        // of ACK.
                        case ALREADY_HAS_BILL_AND_NEW_BILL_INSERT_ERROR :

                            listener.onStatus("PAUSE - DEADLOCK - NEEDS RESET");

                            output.write(ValidatorCommand.RESET.code);
                            output.flush();
                            break;


                        default:

                            System.out.println("NO STATE");
                            break;

                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {}

                }

            } catch (IOException e) {
                // An I/O failure ends only this session: onDisconnect runs, then the outer loop
                // calls onTick again and resumes polling if running is still set.
                onDisconnect();
                e.printStackTrace();
            }

        }

    }

    /**
     * Writes STACK and reads one reply on the caller's thread; it returns false only when the
     * write or read throws, so a timed-out reply still returns true and hands null to onResponse.
     */
    public		final 	boolean stackBill  () {

        try {

            output.write(ValidatorCommand.STACK.code);
            output.flush();
            ValidatorFrame validatorFrame =  readResponse();

            listener.onResponse(validatorFrame);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public		final 	boolean	returnBill () {

        try {

            output.write(ValidatorCommand.RETURN.code);
            output.flush();
            ValidatorFrame validatorFrame =  readResponse();

            listener.onResponse(validatorFrame);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
