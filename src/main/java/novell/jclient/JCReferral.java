package novell.jclient;

/**
 * Where to go on: a JClient.REFERRAL_TYPE_* and the addresses of the servers to ask.
 */
public class JCReferral {

    public int referralType;
    public JCNetworkAddress[] addresses;

    public JCReferral(int referralType, JCNetworkAddress[] addresses) {
	this.referralType = referralType;
	this.addresses = addresses;
    }
}
