/*
 * Declares a positionable list over the entries a search finds. Positioning calls set where
 * reading starts: by index, by distance from another iterator, or by comparing an attribute value.
 * setSortKey chooses the order. first, last, next and previous read one entry, or an array of
 * them, as JCEntryData. skip and count take access flags, and close ends the list.
 */
package novell.jclient;

/**
 * A virtual list over the entries a search finds, made by JClient.createEntryIterator.
 * Direction and access flags are as JCEntryVList documents them.
 */
public interface JCEntryIterator {

    int getPosition(int valueCount) throws JCException;

    void setPosition(int position, int count) throws JCException;

    void setPosition(JCEntryIterator iterator, int distance) throws JCException;

    void setPosition(String comparison, String attribute, int count) throws JCException;

    void setPosition(int index, String comparison, int count) throws JCException;

    void setSortKey(JCEntryIteratorSortKey sortKey) throws JCException;

    long skip(long valueCount, int accessFlags) throws JCException;

    JCEntryData first(int accessFlags) throws JCException;

    JCEntryData last(int accessFlags) throws JCException;

    JCEntryData next(int accessFlags) throws JCException;

    JCEntryData[] next(int valueCount, int accessFlags) throws JCException;

    JCEntryData previous(int accessFlags) throws JCException;

    JCEntryData[] previous(int valueCount, int accessFlags) throws JCException;

    JCEntryData current() throws JCException;

    long count(int accessFlags) throws JCException;

    long count(long valueCount, int accessFlags) throws JCException;

    void close();

    boolean isPositionable();

    boolean isScalable();
}
