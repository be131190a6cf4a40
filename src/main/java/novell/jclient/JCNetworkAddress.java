package novell.jclient;

/**
 * A network address of one of the JClient.NETADDRESS_TYPE_* types.
 */
public class JCNetworkAddress {

    public int type;
    public byte[] address;

    public JCNetworkAddress(int type, byte[] address) {
	this.type = type;
	this.address = address;
    }
}
