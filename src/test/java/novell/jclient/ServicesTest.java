package novell.jclient;

import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

/** Lists, streams, addresses, raw requests and ping (jobs 6, 10 to 13). */
public class ServicesTest {

    static JCContext tree() throws JCException {
        JCContext c = container();
        String dn = getEntryInfo(c, ENTRY_INFO_ENTRY_DN).getEntryDN().toString();
        for (String r : new String[] {"OU=Rose", "OU=Blue", "OU=Red"}) {
            create(c, r, "Organizational Unit");
            JCContext d = c.duplicate();
            d.resolveName(r + "." + dn);
            create(d, "CN=Kid", "User");
        }
        create(c, "CN=Rim", "User");
        return c;
    }

    @Test
    public void listDirectoriesGivesMatchingContainersSorted() throws JCException {
        JCContext c = tree();
        assertArrayEquals(new String[] {"OU=Blue", "OU=Red", "OU=Rose"}, listDirectories(c, null));
        assertArrayEquals(new String[] {"OU=Red", "OU=Rose"}, listDirectories(c, "*r*"));
        List<String> l = new ArrayList<>();
        listDirectories(c, "ou=*S*", l::add);
        assertEquals(List.of("OU=Rose"), l);
    }

    @Test
    public void listToCBFlagsOnlyMatchesButGivesEveryContainer() throws JCException {
        JCContext c = tree();
        List<JCEntryInfo> l = new ArrayList<>();
        listToCB(c, new JCListFilter("*R*", new String[] {"organizational unit"}),
            ENTRY_INFO_ENTRY_RDN | ENTRY_INFO_ENTRY_FLAGS, l::add);
        String s = "";
        for (JCEntryInfo i : l)
            s += i.getEntryRDN() + ":" + i.getEntryFlags() + " ";
        int m = ENTRY_FLAG_MATCHES_LIST_FILTER | ENTRY_FLAG_CONTAINER_ENTRY;
        assertEquals("OU=Rose:" + m + " OU=Blue:" + ENTRY_FLAG_CONTAINER_ENTRY + " OU=Red:" + m + " ", s);
    }

    @Test
    public void streamWrittenWithAGapReadsBackInPieces() throws JCException {
        JCContext c = container();
        byte[] b = {1, 2, 3};
        assertEquals(0, openStream(c, "S", STREAM_MODE_WRITE));
        assertTrue(fails(() -> openStream(c, "T", STREAM_MODE_WRITE)).contains("open already"));
        assertEquals(2, writeStream(c, 0, 2, b));
        assertEquals(3, writeStream(c, 4, 3, b));
        fails(() -> readStream(c, 0, 1, b));
        closeStream(c);
        fails(() -> closeStream(c));
        assertTrue(fails(() -> openStream(c, "Gone", STREAM_MODE_READ)).contains("Gone"));
        JCContext d = c.duplicate();
        assertEquals(7, openStream(d, "S", STREAM_MODE_READ));
        fails(() -> writeStream(d, 0, 1, b));
        assertEquals(2, readStream(d, 0, 2, b));
        assertArrayEquals(new byte[] {1, 2, 3}, b);
        assertEquals(3, readStream(d, 2, 9, b));
        assertArrayEquals(new byte[] {0, 0, 1}, b);
        assertEquals(2, readStream(d, 5, 9, b));
        assertArrayEquals(new byte[] {2, 3, 1}, b);
        assertEquals(0, readStream(d, 7, 9, b));
    }

    @Test
    public void defaultAddressIsTheLastTcpOrUdpSet() throws JCException {
        fails(() -> getDefaultAddress());
        assertArrayEquals(new int[] {NETADDRESS_TYPE_TCP, NETADDRESS_TYPE_UDP}, getTransportTypes());
        fails(() -> setDefaultAddress(new JCNetworkAddress(NETADDRESS_TYPE_IPX, new byte[4])));
        fails(() -> setDefaultAddress(null));
        fails(() -> getDefaultAddress());
        setDefaultAddress(new JCNetworkAddress(NETADDRESS_TYPE_UDP, new byte[] {1}));
        setDefaultAddress(new JCNetworkAddress(NETADDRESS_TYPE_TCP, new byte[] {2}));
        JCNetworkAddress a = getDefaultAddress();
        assertEquals(NETADDRESS_TYPE_TCP, a.type);
        assertArrayEquals(new byte[] {2}, a.address);
    }

    @Test
    public void requestsEchoIntoALongEnoughReply() throws JCException {
        JCContext c = container();
        byte[] in = {5, 6, 7}, o2 = new byte[2], o3 = new byte[3];
        assertEquals(2, ndsRequest(c, 1, 2, in, 2, o2));
        assertArrayEquals(new byte[] {5, 6}, o2);
        assertTrue(fails(() -> ncpRequest(c, 1, 2, in, 3, o2)).contains("short"));
        assertEquals(3, ncpRequest(c, 1, 2, in, 3, o3));
        assertArrayEquals(in, o3);
    }

    @Test
    public void pingReportsTheStandInsState() throws JCException {
        JCPingInfo p = ping(container());
        assertEquals(JCPingInfo.SERVER_FLAG_ROOT_MOST_MASTER
            | JCPingInfo.SERVER_FLAG_TIME_SYNCHRONIZED, p.serverFlags);
        assertEquals(0, p.rootMostEntryDepth);
        assertTrue(Math.abs(p.dsTime.time.getTime() - System.currentTimeMillis()) < 5000);
        assertTrue(System.getProperty("os.version").startsWith(p.osMajorVersion + "."));
        assertTrue(p.toString().contains("\n sapName=SERVER1\n treeName=LOCAL_TREE\n osName="
            + System.getProperty("os.name") + "\n hardwareName=" + System.getProperty("os.arch")));
    }
}
