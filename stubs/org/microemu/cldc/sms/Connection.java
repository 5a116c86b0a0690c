package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.OutputConnection;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the SMS billing channel; it is not the operator's service. MicroEmulator opens it for
 * "sms://number" URLs. It answers unpaid: a message written to it is refused when its stream closes,
 * unless a test has called acceptPayments(true) for its own run.
 */
public class Connection implements ClosedConnection, OutputConnection {

    private static boolean paid;

    // the messages the channel delivered, as "url text"
    public static final Vector delivered = new Vector();

    private String url;

    public static void acceptPayments(boolean accept) {
        paid = accept;
    }

    public javax.microedition.io.Connection open(String name) {
        url = name;
        return this;
    }

    public OutputStream openOutputStream() {
        return new ByteArrayOutputStream() {
            public void close() throws IOException {
                if (!paid) {
                    throw new IOException("payment refused");
                }
                delivered.addElement(url + " " + new String(toByteArray(), "UTF-8"));
            }
        };
    }

    public DataOutputStream openDataOutputStream() {
        return new DataOutputStream(openOutputStream());
    }

    public void close() {
    }
}
