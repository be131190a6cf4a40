/*
 * Checks the directory's other services: wildcard container listing, list callbacks with match
 * flags, named streams on an entry, the default network address, raw request echo and ping
 * results. Each test builds what it needs under its own container, but the default address is
 * shared state that outlives a test.
 */
package novell.jclient;

import static novell.jclient.JClient.*;
import static novell.jclient.TestTree.*;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

/** Lists, streams, addresses, raw requests and ping. */
public class ServicesTest {

    /**
     * Each unit gets a child, which makes it count as a container. The units are created out of
     * alphabetical order, and the leaf user CN=Rim is one that listings should skip.
     */
    static JCContext containerOfUnits() throws JCException {
        JCContext container = container();
        for (String rdn : new String[] {"OU=Rose", "OU=Blue", "OU=Red"}) {
            JCContext unit = create(container, rdn, "Organizational Unit");
            create(unit, "CN=Kid", "User");
        }
        create(container, "CN=Rim", "User");
        return container;
    }

    @Test
    public void listDirectoriesGivesMatchingContainersSorted() throws JCException {
        JCContext container = containerOfUnits();
        // Names are sorted ignoring case, and "*r*" also ignores case, so Red and Rose match but
        // Blue does not.
        assertArrayEquals(new String[] {"OU=Blue", "OU=Red", "OU=Rose"}, listDirectories(container, null));
        assertArrayEquals(new String[] {"OU=Red", "OU=Rose"}, listDirectories(container, "*r*"));
        List<String> calledBack = new ArrayList<>();
        // The pattern is matched against the whole RDN, including its ou= prefix.
        listDirectories(container, "ou=*S*", calledBack::add);
        assertEquals(List.of("OU=Rose"), calledBack);
    }

    @Test
    public void listToCBFlagsOnlyMatchesButGivesEveryContainer() throws JCException {
        JCContext container = containerOfUnits();
        List<JCEntryInfo> listed = new ArrayList<>();
        // Every matching entry and every container is called back, in creation order, but only
        // matches get the match flag. So Blue fails *R* and still appears, while Rim is neither a
        // match nor a container and is dropped.
        JCListFilter unitsWithR = new JCListFilter("*R*", new String[] {"organizational unit"});
        listToCB(container, unitsWithR, ENTRY_INFO_ENTRY_RDN | ENTRY_INFO_ENTRY_FLAGS, listed::add);
        String rdnsAndFlags = "";
        for (JCEntryInfo entryInfo : listed) {
            rdnsAndFlags += entryInfo.getEntryRDN() + ":" + entryInfo.getEntryFlags() + " ";
        }
        int matching = ENTRY_FLAG_MATCHES_LIST_FILTER | ENTRY_FLAG_CONTAINER_ENTRY;
        assertEquals("OU=Rose:" + matching + " OU=Blue:" + ENTRY_FLAG_CONTAINER_ENTRY
            + " OU=Red:" + matching + " ", rdnsAndFlags);
    }

    @Test
    public void streamWrittenWithAGapReadsBackInPieces() throws JCException {
        JCContext writer = container();
        byte[] buffer = {1, 2, 3};
        // A new stream opens for write with length 0, and a second stream can't be opened on the
        // same context while one is open.
        assertEquals(0, openStream(writer, "S", STREAM_MODE_WRITE));
        assertTrue(fails(() -> openStream(writer, "T", STREAM_MODE_WRITE)).contains("open already"));
        assertEquals(2, writeStream(writer, 0, 2, buffer));
        // Writing three bytes at offset 4 grows the data to seven bytes, {1,2,0,0,1,2,3}, leaving
        // offsets 2 and 3 zero.
        assertEquals(3, writeStream(writer, 4, 3, buffer));
        fails(() -> readStream(writer, 0, 1, buffer));
        closeStream(writer);
        fails(() -> closeStream(writer));
        assertTrue(fails(() -> openStream(writer, "Gone", STREAM_MODE_READ)).contains("Gone"));
        // The duplicate context starts with no open stream, so it can open S for reading.
        JCContext reader = writer.duplicate();
        assertEquals(7, openStream(reader, "S", STREAM_MODE_READ));
        fails(() -> writeStream(reader, 0, 1, buffer));
        assertEquals(2, readStream(reader, 0, 2, buffer));
        // Reading from offset 2 is capped by the 3-byte buffer, giving 0,0,1. Reading from offset
        // 5 finds only 2,3 left, so the buffer's third byte keeps its 1. At offset 7, the end,
        // nothing is read.
        assertEquals(3, readStream(reader, 2, 9, buffer));
        assertArrayEquals(new byte[] {0, 0, 1}, buffer);
        assertEquals(2, readStream(reader, 5, 9, buffer));
        assertArrayEquals(new byte[] {2, 3, 1}, buffer);
        assertEquals(0, readStream(reader, 7, 9, buffer));
    }

    @Test
    public void defaultAddressIsTheLastTcpOrUdpSet() throws JCException {
        assertArrayEquals(new int[] {NETADDRESS_TYPE_TCP, NETADDRESS_TYPE_UDP}, getTransportTypes());
        // Only TCP and UDP are accepted as the default address. The later TCP call replaces the
        // UDP one.
        fails(() -> setDefaultAddress(new JCNetworkAddress(NETADDRESS_TYPE_IPX, new byte[4])));
        fails(() -> getDefaultAddress());
        setDefaultAddress(new JCNetworkAddress(NETADDRESS_TYPE_UDP, new byte[] {1}));
        setDefaultAddress(new JCNetworkAddress(NETADDRESS_TYPE_TCP, new byte[] {2}));
        assertArrayEquals(new byte[] {2}, getDefaultAddress().address);
    }

    @Test
    public void requestsEchoIntoALongEnoughReply() throws JCException {
        JCContext context = container();
        byte[] request = {5, 6, 7};
        byte[] reply = new byte[2];
        // The first two request bytes are copied into the reply and their count is returned.
        // Asking for three bytes into the 2-byte reply fails with a "too short" message.
        assertEquals(2, ndsRequest(context, 1, 2, request, 2, reply));
        assertArrayEquals(new byte[] {5, 6}, reply);
        assertTrue(fails(() -> ncpRequest(context, 1, 2, request, 3, reply)).contains("short"));
    }

    @Test
    public void pingReportsTheStandInsState() throws JCException {
        // The flags and the depth 0 come from the single master replica at [Root]. The OS fields
        // come from this JVM's system properties, so the assertions read the same properties.
        JCPingInfo pingInfo = ping(container());
        assertEquals(JCPingInfo.SERVER_FLAG_ROOT_MOST_MASTER
            | JCPingInfo.SERVER_FLAG_TIME_SYNCHRONIZED, pingInfo.serverFlags);
        assertEquals(0, pingInfo.rootMostEntryDepth);
        assertTrue(Math.abs(pingInfo.dsTime.time.getTime() - System.currentTimeMillis()) < 5000);
        assertTrue(System.getProperty("os.version").startsWith(pingInfo.osMajorVersion + "."));
        assertTrue(pingInfo.toString().contains("\n sapName=SERVER1\n treeName=LOCAL_TREE\n osName="
            + System.getProperty("os.name") + "\n hardwareName=" + System.getProperty("os.arch")));
    }
}
