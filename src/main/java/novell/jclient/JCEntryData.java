package novell.jclient;

/**
 * An entry's information and values, as an iterator or a reference read returns them.
 */
public class JCEntryData {

    public JCEntryInfo entryInfo;
    public JCValue[] values;

    public JCEntryData(JCEntryInfo entryInfo, JCValue[] values) {
	this.entryInfo = entryInfo;
	this.values = values;
    }
}
