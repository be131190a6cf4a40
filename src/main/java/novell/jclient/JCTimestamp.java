package novell.jclient;

import java.util.Date;

/**
 * A directory timestamp: a time, a sequence number within that time and the number of the
 * replica that made it.
 */
public class JCTimestamp {

    public Date time;
    public int sequence;
    public int replica;

    /** The epoch, sequence 0, replica 0. */
    public JCTimestamp() {
	this(new Date(0L), 0, 0);
    }

    public JCTimestamp(Date time, int sequence, int replica) {
	this.time = time;
	this.sequence = sequence;
	this.replica = replica;
    }

    public String toString() {
	return new StringBuffer().append(time).append(" sequence=").append(sequence)
	    .append(" replica=").append(replica).toString();
    }
}
