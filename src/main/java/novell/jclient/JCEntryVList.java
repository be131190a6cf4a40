package novell.jclient;

/**
 * Implements a virtual list of entries.
 */

class JCEntryVList implements JCEntryIterator {

    protected int nativeHandle;
    
    protected JCContext  context;
    protected JCSearchFilter searchFilter;
    protected JCEntryIteratorSortKey  sortKey;



    private JCEntryVList(JCContext context, int nativeHandle,
				JCSearchFilter searchFilter,
				JCEntryIteratorSortKey sortKey)
		throws JCException {
	this.context = context.duplicate();
	this.searchFilter = searchFilter;
	this.nativeHandle = nativeHandle;
	this.sortKey = sortKey;
    }
    /**
     * Typedown constructor; uses an array of strings to
     * generate a search filter before creating an iterator.
     */
    JCEntryVList(JCContext context, String[] comparisons,
		  String[] attributes, int scopeFlags,
		  JCEntryIteratorSortKey sortKey)
	throws JCException {
	boolean attributesOnly = false;
	JCReadFilter readFilter = new JCReadFilter(attributesOnly,
						     null,
						     attributes);

	// Let's create a basic search expression structure.
	JCSearchExp topLevelSearchExp = null;
	// With null or no comparisons, the filter matches on a single class-name value of "*".
	// Otherwise each comparison string becomes one expression, used as both the value's name and
	// its data, and all of them go under one sub-expression. For example, {"a","b"} yields two
	// expressions grouped together.
	if ( (comparisons == null) || comparisons.length == 0 ) {
	    JCClassnameValue cnv = new JCClassnameValue(
		"Object Class", 
		17, 
		0L, 
		new novell.jclient.JCTimestamp(),
		"*");
	    topLevelSearchExp = new JCSearchExp( cnv );
	} else {
	    JCSearchExp[] searchExps = new JCSearchExp[comparisons.length];
	    for ( int i = 0; i < comparisons.length; i++) {
		JCCIstringValue csv = new JCCIstringValue(
		    comparisons[i], 
		    15,
		    0L,
		    new novell.jclient.JCTimestamp(),
		    comparisons[i] );
		searchExps[i] = new JCSearchExp( csv );
	    }
	    JCSearchSubExp searchSubExp  =
		new JCSearchSubExp(searchExps);
	    topLevelSearchExp = new JCSearchExp(1,
						 searchSubExp);
	}
	/*
	 * Construct the search filter to run.  Set the scopeFlags
	 * in the filter as they were requested.
	 */
	searchFilter = new JCSearchFilter(scopeFlags,
					   false,
					   2L,
					   -1L,
					   1048575L,
					   (long)1,			// typeCount,
					   readFilter,			// readFilter,
					   topLevelSearchExp);		// searchExp
	
	// As in the other constructors, the iterator keeps a duplicate of the context rather than the
	// caller's own.
	this.context = context.duplicate();
	this.sortKey = sortKey;

	// The handle is requested only after the filter and the duplicated context are in place, since
	// both are passed to the native side.
	nativeHandle = initVlistIterator( this.context, searchFilter,
					sortKey );
    }

    /**
     * Constructor.
     * @param context JCContext context
     * @param searchFilter JCSearchFilter searchFilter
     * @param sortKey  JCEntryIteratorSortKey sortKey
     * @throws JCException if the entry iterator cannot be initialized.
     */
    JCEntryVList(JCContext context, JCSearchFilter searchFilter,
		    JCEntryIteratorSortKey sortKey)
		throws JCException {
	// The iterator works on its own duplicate of the context and frees that duplicate in close().
	// The context passed in stays with the caller.
	this.context = context.duplicate();	
	this.searchFilter = searchFilter;
	// This changes the caller's filter object itself, not a copy, by setting bit 0x1 of its
	// entryFlags. It comes before initVlistIterator so that call receives the filter with the bit
	// already set.
	searchFilter.entryFlags |= 1L;
	this.sortKey = sortKey;
	nativeHandle = initVlistIterator(this.context, searchFilter, sortKey);
    }
    
    /**
     * This may run after an explicit close(). In that case close() does nothing, because it checks
     * the handle and context before releasing them.
     */
    protected void finalize()
	throws Throwable {
	super.finalize();
	this.close();
    }
    
    /* (non-Javadoc)
     * @see novell.jclient.JCEntryIterator#getPosition(int)
     */
    public int getPosition( int valueCount ) throws JCException {
        return getVlistPosition ( nativeHandle, valueCount );
    }
    
    /* (non-Javadoc)
     * @see novell.jclient.JCEntryIterator#setPosition(int, int)
     */
    public void setPosition(int position, int count) throws JCException {
        setVlistPosition(nativeHandle, position, count);
    }
    
    /* (non-Javadoc)
     * @see novell.jclient.JCEntryIterator#setPosition(novell.jclient.JCEntryIterator, int)
     */
    public void setPosition( JCEntryIterator iterator,
                             int distance ) throws JCException {
        // The other iterator must be a JCEntryVList, or the cast throws ClassCastException. If
        // that iterator has been closed, its handle of 0 is what gets passed.
        setVlistPositionFromIterator( nativeHandle,
          ((JCEntryVList)iterator).nativeHandle,
                                      distance );
    }
    
    /**
     * Position an iterator
     * @param comparison string
     * @param attribute attribute
     * @param count count
     * @throws JCException if unable to complete the operation.
     */
    public void setPosition( String comparison, String attribute, int count )
			throws JCException {
	// This form always types down on attribute index 0, passing both the comparison and the
	// attribute name through.
	typedownVList( nativeHandle, 0, comparison, attribute, count );
    }
    
    /**
     * Typedown.  Positions the iterator by comparing the given value
     * against the attribute at the given index.
     * @param index Index of attribute.
     * @param comparison string
     * @param count count
     * @throws JCException if unable to complete the operation.
     */
    public void setPosition( int index, String comparison, int count )
			throws JCException {
	typedownVList( nativeHandle, index, comparison, null, count );
    }

    /**
     * Set the sort key that will be used.
     * @param sortKey JCEntryIteratorSortKey sortKey
     * @throws JCException if the sort key cannot be set.
     */
    public void setSortKey( JCEntryIteratorSortKey sortKey )
			throws JCException {
	this.setVlistIndex(nativeHandle, sortKey);
    }
    
    /**
     * Skip a number of values in the iterator.
     * If the valueCount is greater than 0, skip that many entries forward from the 
     * current position and return the number of entries skipped, and move the current 
     * position.
     *
     * If the valueCount is less than 0, skip that many entries backward  
     * and return the number of entries skipped, and move the current 
     * position.
     *
     * @param valueCount count
     * @param accessFlags type of operation
     * @return the number of entries skipped
     * @throws JCException if an error occurred while attempting to execute the operation
     */
    public long skip(long valueCount, int accessFlags) throws JCException {
	return skipVlist(nativeHandle, valueCount, accessFlags);
    }

    /**
     * Begin an operation at the start of the iterator.  It does the
     * following:
     *  <ul>
     *  <li>sets the iterator to the start of the list
     *
     *  <li>executes the indicated operation on the first entry of
     *  the list
     *
     *  </ul>
     * @param accessFlags (Access flags value)
     * @return The first entry.
     * @throws JCException if an error occurred while attempting to execute the operation
     */
    public JCEntryData first(int accessFlags) throws JCException {
	// Only a result of exactly one entry is returned; zero entries, as from an empty list, gives
	// null. Across these methods the direction codes are 0 for current, 1 next, 2 previous, 3
	// first and 4 last.
	JCEntryData data[] = getVlistItem(nativeHandle, context, 3,
				    1L, accessFlags );
	if ( data.length != 1 )
	    return null;
	return data[0];
    }
    
    /**
     * Begin an operation at the end of the iterator. It does the
     * following:
     *  <ul>
     *  <li>sets the iterator to the end of the list
     *
     *  <li>execute the indicated operation on the last entry of the
     *  list
     *  </ul>
     * @param accessFlags value for the data access
     * @return the last entry
     * @throws JCException if an error occurred while attempting to execute the operation
     */
    public JCEntryData last(int accessFlags)
		throws JCException {

	JCEntryData data[] = getVlistItem(nativeHandle, context, 4,
				    1L, accessFlags );
	if ( data.length != 1 )
	    return null;
	return data[0];
    }
    
    /**
     * Return the next value/entry of an iterator.
     * @param accessFlags data access flags
     * @return the next entry
     * @throws JCException if the operation cannot be performed
     */
    public JCEntryData next( int accessFlags ) throws JCException {
	JCEntryData data[] = getVlistItem(nativeHandle, context, 1, 1L, accessFlags );
	if ( data.length != 1 )
	    return null;
	return data[0];
    }
    
    /**
     *  Return the next values/entries of an iterator.
     * @param valueCount count
     * @param accessFlags data access flags
     * @return the values/entries
     * @throws JCException if the operation cannot be performed
     */
    public JCEntryData [] next( int valueCount, int accessFlags )
		throws JCException {
	// A negative count is clamped to zero before the native call, so next(-5, flags) asks for no
	// entries. The int widens to the long parameter.
	if ( valueCount < 0 )
	   valueCount = 0;
	return getVlistItem(nativeHandle, context, 1, valueCount, accessFlags );
    }
    
    /**
     * <p>Return the previous value/entry of an iterator.
     * @param accessFlags data access flags
     * @return the value/entry
     * @throws JCException if the operation cannot be performed
     */
    public JCEntryData previous( int accessFlags ) throws JCException {
	JCEntryData data[] = getVlistItem(nativeHandle, context, 2,
				    1L, accessFlags );
	if ( data.length != 1 )
	    return null;
	return data[0];
    }
    
    /**
     * Return the previous values/entries of an iterator.
     *@param valueCount entry count
     *@param accessFlags data access flags
     *@return all previous entries from the current position, in an array
     * @throws JCException if an error occurred
     */
    public JCEntryData[] previous( int valueCount, int accessFlags)
		throws JCException {
	// Same clamping as next: any negative count becomes zero.
	if ( valueCount < 0 )
	   valueCount = 0;
	return getVlistItem(nativeHandle, context, 2,
				    valueCount, accessFlags );
    }
    
    /**
     * Return the current value/entry of the iterator.
     * This function does not move the current position.
     * If there are no values in the iterator, then null is returned.
     * @return the current entry
     * @throws JCException if an error occurred
     */
    public JCEntryData current() throws JCException {
	// The count is fixed at one and the access flags at 0, because this method takes no flags from
	// the caller.
	JCEntryData data[] = getVlistItem(nativeHandle, context, 0,
				    1L, 0 );
	if ( data.length != 1 )
	    return null;
	return data[0];
    }
    
    /**
     * Returns the number of values in the iterator.
     * @param accessFlags data access flags
     * @return the number of entries in the iterator
     * @throws JCException if an error occurred
     */
    public long count(int accessFlags) throws JCException {
	// Passes a value count of 0, the same as calling count(0, accessFlags).
	return getVlistCount(nativeHandle, 0, accessFlags);
    }

    /**
     * Returns the number of values in the iterator.
     * @param accessFlags access flags
     * @param valueCount count
     * @return the number of values
     * @throws JCException if an error occurred
     */
    public long count( long valueCount, int accessFlags )
	throws JCException {
	return getVlistCount(nativeHandle, valueCount, accessFlags );
    }
    
    /**
     * Close the entry iterator.
     */    
    public void close() {
	// Zeroing the handle and nulling the context after releasing them makes a repeated close() a
	// no-op. A second call, including the one from finalize(), finds nothing left to release.
	if (nativeHandle != 0) {
	    termVlistIterator(nativeHandle);
	    nativeHandle = 0;
	}
	if (context != null) {
	    context.free();
	    context = null;
	}
	searchFilter = null;
	sortKey = null;
    }
    
    /**
     * Returns true if this iterator may be positioned.
     * @return true if this iterator can be positioned
     */
    public boolean isPositionable() {
	// A closed iterator answers false without a native call, since its handle is 0.
	if ( nativeHandle == 0 )
	    return false;
	else
	    return isVlistIteratorPositionable( nativeHandle );
    }

    /**
     * Returns true if this iterator can be scaled.
     * In this implementation, this means the context must report
     * a compatibility level of 800 or higher.
     * @return true if this iterator can be scaled.
     */
    public boolean isScalable() {
        try {
            JCLong compat = new JCLong();
            context.getCompatInfo(compat);
            // The threshold is inclusive: a compatibility value of 800 returns true and 799
            // returns false.
            if (compat.longValue() >= 800)
    	    	return true;
            else
                return false;
        } catch(JCException jce) {
            // Any JCException from the context is reported as not scalable rather than passed on.
            return false;
        }
    }
    
    //---- private native methods
    
 	private native int initVlistIterator( JCContext context,
	      JCSearchFilter searchFilter, JCEntryIteratorSortKey sortKey); // nativeIterator
    private native void termVlistIterator( int nativeIterator );
	private native boolean isVlistIteratorPositionable( int nativeIterator );
	private native int getVlistPosition( int nativeIterator, int valueCount )
				throws JCException;
	private native void setVlistPosition( int nativeIterator, int position,
                                          int distance )
	    throws JCException;
	private native void setVlistPositionFromIterator( int nativeIterator,
                                                      int anotherNativeIterator,
                                                      int distance )
	    throws JCException;
	private native void setVlistIndex( int nativeIterator,
	    JCEntryIteratorSortKey sortKey )
	    throws JCException;
	private native long getVlistCount( int nativeIterator, long valueCount, int accessFlags )
	    throws JCException;
	private native long skipVlist( int nativeIterator, long valueCount, int accessFlags )        throws JCException;

	private native boolean isVlistIteratorAtEof( int nativeIterator );
	private native boolean isVlistIteratorAtFirst( int nativeIterator );
 	private native int copyVlistIterator( int nativeIterator, JCSearchFilter searchFilter ); // nativeIterator


	private native void typedownVList( int nativeIterator, int index,
				  String comparison,
				  String attribute, int count )
            throws JCException;
	private native JCEntryData[] getVlistItem( int nativeIterator, JCContext context, int direction,
	    long valueCount, int accessFlags )
	    throws JCException;
}
