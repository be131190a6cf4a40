package novell.jclient;

import java.util.Date;

/**
 * JCEntryInfo describes all of the possible attributes that can 
 * be read from or written to an entry.
 * Fields that have been assigned within an instance
 * of JCEntryInfo are called "data slots".
 * <P>
 * Access methods, getXXX and setXXX, have been provided to read 
 * or write to a data slot of JCEntryInfo.
 * A getXXX method throws a JCEntryInfoEmptyFieldException 
 * for any JCEntryInfo data slot that has not been set by the setXXX
 * methods.
 */
public class JCEntryInfo {
    
	/* ---------------------------- member data ---------------------------- */
	
    private int fieldFlags;


	// ------------  packet fields  ------------
	private int      outputFields	;
	private int      entryID		;
	private int      entryFlags		;
	private int      subordinateCount;
	private Date     modificationTime;
	private JCTimestamp  modificationTimestamp;
	private JCTimestamp  creationTimestamp;
	private int      partitionRootID;
	private int      parentID		;
	private int      revisionCount	;
	private int      replicaType	;
	private String   baseClass		; // class name string

	private StringBuffer entryRDN;
	private StringBuffer entryDN;
	private StringBuffer partitionRootDN;
	private StringBuffer parentDN;

	private Date purgeTime;
	private String dereferencedBaseClass;
	private int   replicaNumber;
	private int   replicaState;
	
    /** Constructor to create a JCEntryInfo instance.*/
    public JCEntryInfo() {
	    initInstance();
	}

    /**
     * Clears every bit of fieldFlags, so after this call every getter throws until its setter runs
     * again. The placeholder values assigned below are never returned while their bits are clear.
     * Being public, it can also be called on an existing instance to empty it for reuse.
     */
    public void initInstance() {
		replicaState = replicaNumber = replicaType 
		  = revisionCount = parentID = partitionRootID = subordinateCount 
		  = entryFlags = entryID = outputFields = fieldFlags = 0;
		modificationTime = purgeTime = new Date(0L);
		modificationTimestamp = creationTimestamp = new JCTimestamp();
		
		baseClass = dereferencedBaseClass = new String();
		parentDN = partitionRootDN = entryDN = entryRDN = new StringBuffer();
	}
	
    /** Returns the flags that describe which fields in the JCEntryInfo
     * object have been set.
     * @return The flags that describe which fields in the JCEntryInfo
     * object have been set.
     */
    public int getFieldFlags() {
		// Each slot owns one bit, in field order from 0x1 for output fields to 0x80000 for replica
		// state. A setter only ever adds its own bit. For example, after setEntryID and
		// setBaseClass alone this returns 0x802.
		return fieldFlags;
	}
	
	/**
	 * Returns the output flags that describe what attributes and values were read.
	 */
	public int getOutputFields() throws JCEntryInfoEmptyFieldException{
		// Every getter follows this pattern. A clear bit throws, with the getter's name as the
		// message. A set bit returns whatever was stored, including zero or null.
		if ((fieldFlags & 0x1) == 0) {
			throw new JCEntryInfoEmptyFieldException("getOutputFields");
		}
		return outputFields;
	}
	/**
	 * Sets the output flags that describe what attributes and values were read.
	 */
	public void setOutputFields(int arg) {
		outputFields = arg;
		fieldFlags |= 0x1;
	}
	
	/**
	 * Returns the database entry ID of the entry.
	 */
	public int getEntryID()  throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x2) == 0) {
			throw new JCEntryInfoEmptyFieldException("getEntryID");
		}
		return entryID;
	}
	/**
	 * Sets the database entry id of the entry.
	 */
	public void setEntryID(int arg) {
		entryID = arg;
		fieldFlags |= 0x2;
	}
	/**
	 * Returns the state of the entry.
	 */
	public int getEntryFlags() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x4) == 0) {
			throw new JCEntryInfoEmptyFieldException("getEntryFlags");
		}
		return entryFlags;
	}
	/**
	 * Sets the state of the entry.
	 */
	public void setEntryFlags(int arg) {
		entryFlags = arg;
		fieldFlags |= 0x4;
	}
	/**
	 * Returns the number of subordinates of the entry.
	 */
	public int getSubordinateCount() throws JCEntryInfoEmptyFieldException {
		if ((fieldFlags & 0x8) == 0) {
			throw new JCEntryInfoEmptyFieldException("getSubordinateCount");
		}
		return subordinateCount;
	}
	/**
	 * Sets the number of an entry's subordinates.
	 */
	public void setSubordinateCount(int arg) {
		subordinateCount = arg;
		fieldFlags |= 0x8;
	}

	/**
	 * Returns the last modification time of the entry.
	 */
	public Date getModificationTime() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x10) == 0) {
			throw new JCEntryInfoEmptyFieldException("getModificationTime");
		}
		return modificationTime;
	}
	/**
	 * Sets the last modification time of the entry.
	 */
	public void setModificationTime(Date arg) {
		// The Date is kept by reference, not copied. A null argument is stored and still marks the
		// slot set, so the getter then returns null rather than throwing.
		modificationTime = arg;
		fieldFlags |= 0x10;
	}
	/**
	 * Sets the modification time of this entry in number of seconds
	 * from the UTC base time.
	 */
	public void setModificationTime(long arg) {
		// Converts seconds to milliseconds: 90 becomes new Date(90000), a minute and a half past
		// the epoch. The product is long arithmetic and wraps silently once arg exceeds
		// Long.MAX_VALUE / 1000.
		modificationTime = new Date(arg*1000);
		fieldFlags |= 0x10;
	}

	/**
	 * Gets the timestamp of the most recently made change.
	 */
	public JCTimestamp getModificationTimestamp() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x20) == 0) {
			throw new JCEntryInfoEmptyFieldException("getModificationTimestamp");
		}
		return modificationTimestamp;
	}
	/**
	 * Sets the timestamp of most recently made change .
	 */
	public void setModificationTimestamp(JCTimestamp arg) {
		modificationTimestamp = arg;
		fieldFlags |= 0x20;
	}
	/**
	 * Sets the modification timestamp for this entry.
	 * 
	 * @param time     Timestamp in seconds from the UTC base time
	 */
	public void setModificationTimestamp(long time, int sequence, int replica) {
		// Same seconds-to-milliseconds conversion as setModificationTime(long). Sequence and
		// replica go straight to the JCTimestamp constructor.
		modificationTimestamp = new JCTimestamp(new Date(time*1000), sequence, replica);
		fieldFlags |= 0x20;
	}
	
	/**
	 * Returns the timestamp for an entry's creation.
	 */
	public JCTimestamp getCreationTimestamp() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x40) == 0) {
			throw new JCEntryInfoEmptyFieldException("getCreationTimestamp");
		}
		return creationTimestamp;
	}
	/**
	 * Sets the timestamp of a entry's creation.
	 */
	public void setCreationTimestamp(JCTimestamp arg) {
		creationTimestamp = arg;
		fieldFlags |= 0x40;
	}
	/**
	 * Sets the creation timestamp of this entry.
	 * 
	 * @param time Timestamp in seconds from the UTC base time
	 */
	public void setCreationTimestamp(long time, int sequence, int replica) {
		// Time is in seconds here too, scaled by 1000 before building the Date.
		creationTimestamp = new JCTimestamp(new Date(time*1000), sequence, replica);
		fieldFlags |= 0x40;
	}

	/**
	 * Returns the database entry ID of the root container of the partition
	 * in which this entry resides.
	 */
	public int getPartitionRootID() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x80) == 0) {
			throw new JCEntryInfoEmptyFieldException("getPartitionRootID");
		}
		return partitionRootID;
	}
	/**
	* Sets the database entry ID of the root container of the partition
	 * in which this entry resides.
	 */
	public void setPartitionRootID(int arg) {
		partitionRootID = arg;
		fieldFlags |= 0x80;
	}
	/**
	 * <p>
	 * Returns the parent entry's database entry ID.
	 */
	public int getParentID() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x100) == 0) {
			throw new JCEntryInfoEmptyFieldException("getParentID");
		}
		return parentID;
	}
	/**
	 * <p>
	 * Sets the parent entry's database entry ID.
	 */
	public void setParentID(int arg) {
		parentID = arg;
		fieldFlags |= 0x100;
	}
	/**
	 * <p>
	 * Returns the number of times the entry has been modified.
	 */
	public int getRevisionCount() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x200) == 0) {
			throw new JCEntryInfoEmptyFieldException("getRevisionCount");
		}
		return revisionCount;
	}
	/**
	 * <p>
	 * Sets the number of times the entry has been modified.
	 */
	public void setRevisionCount(int arg) {
		revisionCount = arg;
		fieldFlags |= 0x200;
	}
	/**
	 * <p>
	 * Returns the type, or role, of the replica.
	 */
	public int getReplicaType() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x400) == 0) {
			throw new JCEntryInfoEmptyFieldException("getReplicaType");
		}
		return replicaType;
	}
	/**
	 * <p>
	 * Sets the type, or role, of the replica.
	 */
	public void setReplicaType(int arg) {
		replicaType = arg;
		fieldFlags |= 0x400;
	}
	
	/**
	 * <p>
	 * Returns the entry's base class.
	 */
	public String getBaseClass() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x800) == 0) {
			throw new JCEntryInfoEmptyFieldException("getBaseClass");
		}
		return baseClass;
	}
	/**
	 * <p>
	 * Sets the entry's base class.
	 */
	public void setBaseClass(String arg) {
		baseClass = arg;
		fieldFlags |= 0x800;
	}
	
	/**
	 * <p>
	 * Get the RDN of the entry.
	 */
	public StringBuffer getEntryRDN() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x1000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getEntryRDN");
		}
		return entryRDN;
	}
	/**
	 * <p>
	 * Sets the RDN of the entry.
	 */
	public void setEntryRDN(StringBuffer arg) {
		// Stores the caller's buffer itself, so later edits made through either reference show up
		// in the other. A null buffer is stored and counts as set.
		entryRDN = arg;
		fieldFlags |= 0x1000;
	}
	/**
	 * Sets the RDN of the entry.
	 * Convenience method for Java users to set the RDN with
	 * a string instead of a StringBuffer.
	 */
	public void setEntryRDN(String arg) {
		// new StringBuffer(null) throws NullPointerException before the flag line runs, so a null
		// string leaves the slot unset.
		entryRDN = new StringBuffer(arg);
		fieldFlags |= 0x1000;
	}

	/**
	 * <p>
	 * Get the DN of the entry.
	 */
	public StringBuffer getEntryDN() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x2000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getEntryDN");
		}
		return entryDN;
	}
	/**
	 * <p>
	 * Sets the DN of the entry.
	 */
	public void setEntryDN(StringBuffer arg) {
		entryDN = arg;
		fieldFlags |= 0x2000;
	}
	/**
	 * <p>
	 * Sets the DN of the entry.
	 * Convenience method for Java users to set the DN with
	 * a string instead of a StringBuffer.
	 */
	public void setEntryDN(String arg) {
		entryDN = new StringBuffer(arg);
		fieldFlags |= 0x2000;
	}

	/**
	 * <p>
	 * Returns the DN of the partition's root container.
	 */
	public StringBuffer getPartitionRootDN() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x4000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getPartitionRootDN");
		}
		return partitionRootDN;
	}
	/**
	 * <p>
	 * Sets the DN of the partition's root container.
	 */
	public void setPartitionRootDN(StringBuffer arg) {
		partitionRootDN = arg;
		fieldFlags |= 0x4000;
	}
	/**
	 * <p>
	 * Sets the DN of the partition's root container.
	 * Convenience method for Java users to set the DN with
	 * a string instead of a StringBuffer.
	 */
	public void setPartitionRootDN(String arg) {
		partitionRootDN = new StringBuffer(arg);
		fieldFlags |= 0x4000;
	}

	/**
	 * <p>
	 * Returns the DN of the entry's parent.
	 */
	public StringBuffer getParentDN() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x8000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getParentDN");
		}
		return parentDN;
	}
	/**
	 * <p>
	 * Sets the DN of the entry's parent.
	 */
	public void setParentDN(StringBuffer arg) {
		parentDN = arg;
		fieldFlags |= 0x8000;
	}
		/**
	 * <p>
	 * Sets the DN of the entry's parent.
	 * Convenience method for Java users to set the DN with
	 * a string instead of a StringBuffer.
	 */
	public void setParentDN(String arg) {
		parentDN = new StringBuffer(arg);
		fieldFlags |= 0x8000;
	}

	/**
	 * <p>
	 * Returns the time at which the entry should be
     * removed from the directory.
	 */
	public Date getPurgeTime() throws JCEntryInfoEmptyFieldException{
		if ((fieldFlags & 0x10000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getPurgeTime");
		}
		return purgeTime;
	}
	/**
	 * <p>
	 * Sets the time at which the entry should be
     * removed from the directory.
	 */
	public void setPurgeTime(Date arg) {
		purgeTime = arg;
		fieldFlags |= 0x10000;
	}
	/**
	 * <p>
	 * Sets the time at which the entry should be
     * removed from the directory, in number of seconds
     * from the UTC base time.
	 */
	public void setPurgeTime(long arg) {
		// Seconds, as in setModificationTime(long): 0 gives the epoch itself, not an empty slot.
		purgeTime = new Date(arg*1000);
		fieldFlags |= 0x10000;
	}
	/**
	 * <p>
	 * Returns the dereferenced base class of the entry.
	 */
	public String getDereferencedBaseClass() throws JCEntryInfoEmptyFieldException {
		if ((fieldFlags & 0x20000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getDereferencedBaseClass");
		}
		return dereferencedBaseClass;
	}
	/**
	 * <p>
	 * Sets the dereferenced base class of the entry.
	 */
	public void setDereferencedBaseClass(String arg) {
		dereferencedBaseClass = arg;
		fieldFlags |= 0x20000;
	}
	
	/**
	 * No range is checked here either; any int is stored and sets bit 0x40000.
	 */
	public int getReplicaNumber() throws JCEntryInfoEmptyFieldException {
		if ((fieldFlags & 0x40000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getReplicaNumber");
		}
		return replicaNumber;
	}
	public void setReplicaNumber(int arg) {
		replicaNumber = arg;
		fieldFlags |= 0x40000;
	}
	public int getReplicaState() throws JCEntryInfoEmptyFieldException {
		if ((fieldFlags & 0x80000) == 0) {
			throw new JCEntryInfoEmptyFieldException("getReplicaState");
		}
		return replicaState;
	}
	public void setReplicaState(int arg) {
		replicaState = arg;
		fieldFlags |= 0x80000;
	}
	
	
	/**
	 * Returns a string representation of the JCEntryInfo object.
	 * This method is mainly useful for logging or for debugging.
	 *
	 *
	 * @return A string representation of the JCEntryInfo object.
       @see #setPurgeTime
       @see #getPurgeTime
       @see #setDereferencedBaseClass
       @see #getDereferencedBaseClass
	 */
	public String toString() {    
    	// Lines always appear in bit order, 0x1 first and 0x80000 last, whatever order the setters
    	// were called in. An instance with no slots set yields an empty string.
    	StringBuffer tmp = new StringBuffer();
		// walk every data slot flag; unset slots are skipped via the exception
		for (int slot = 0x1; 
		slot <= 0x80000; slot <<= 1) 
		{
    	    // The try sits inside the loop so that an unset slot, whose getter throws, drops only
    	    // its own line and the walk goes on to the next bit. Each getter runs before anything
    	    // is appended for its slot, because the string is built before append is called. So an
    	    // unset slot leaves no partial label behind.
    	    try {
    		    switch(slot) {
    			    case 0x1:
    				    // Hex is printed without padding or sign: 255 prints as 0xff and -1 as
    				    // 0xffffffff.
    				    tmp.append("Output Fields           : 0x"+
    				     Integer.toHexString(getOutputFields())+"\n");
    				    break;
    		    	case 0x2:
    			    	tmp.append("Entry ID                : 0x"+
    			        	Integer.toHexString(getEntryID())+"\n");
    				    break;
			        case 0x4:
			    	    tmp.append("Entry Flags             : 0x"+
			    		Integer.toHexString(getEntryFlags())+"\n");
			    	    break;
			        case 0x8:
			    	    tmp.append("Subordinate Count       : "+
			    		getSubordinateCount()+"\n");
			    	    break;
			        // Date.toString formats in the JVM's default time zone, so the same value
			        // prints differently on hosts set to different zones.
			        case 0x10:
			    	    tmp.append("Modification Time       : "+
			    		getModificationTime()+"\n");
			    	    break;
			        case 0x20:
			    	    tmp.append("Modification Timestamp  : "+
			    		getModificationTimestamp()+"\n");
			    	    break;
			        case 0x40:
			    	    tmp.append("Creation Timestamp      : "+
			    		getCreationTimestamp()+"\n");
			    	    break;
			        case 0x80:
			    	    tmp.append("Partition Root ID       : 0x"+
			    		Integer.toHexString(getPartitionRootID())+"\n");
			    	    break;
			        case 0x100:
			    	    tmp.append("Parent ID               : 0x"+
			    		Integer.toHexString(getParentID())+"\n");
			    	    break;
			        case 0x200:
			    	    tmp.append("Revision Count          : "+
			    		getRevisionCount()+"\n");
			    	    break;
			        case 0x400:
			    	    // 0 = master, 1 = secondary, 2 = read-only, 3 = subordinate reference
			    	    int i = getReplicaType();
			    	    tmp.append("Replica Type            : ");
			    	    switch(i) {
			    		    case 0:
			    			    tmp.append("Master\n");
			    			    break;
			    		    case 1:
			    			    tmp.append("Secondary\n");
			    			    break;
			    		    case 2:
			    			    tmp.append("ReadOnly\n");
			    			    break;
			    			case 3:
			    				tmp.append("SubRef\n");
			    				break;
			    		    // Any other value, negative ones included, prints Unknown. The setter
			    		    // stores any int without a range check.
			    		    default:
			    			    tmp.append("Unknown\n");
			    			    break;
			    	    }
			    	    break;
			        case 0x800:
			    	    tmp.append("Base Class              : "+
			    		getBaseClass()+"\n");
			    	    break;
			        case 0x1000:
			    	    tmp.append("Entry RDN               : "+
			    		getEntryRDN()+"\n");
			    	    break;
			        case 0x2000:
			    	    tmp.append("Entry DN                : "+
			    		getEntryDN()+"\n");
			    	    break;
			        case 0x4000:
			    	    tmp.append("Partition Root DN       : "+
			    		getPartitionRootDN()+"\n");
			    	    break;
			        case 0x8000:
			    	    tmp.append("Parent DN               : "+
			    		getParentDN()+"\n");
			    	    break;
					case 0x10000:
			    		tmp.append("Purge Time              : "+
			    		getPurgeTime()+"\n");
			    		break;
					case 0x20000:
			    		tmp.append("Dereferenced Base Class : "+
			    		getDereferencedBaseClass()+"\n");
			    		break;
					case 0x40000:
			    		tmp.append("Replica Number          : "+
			    		getReplicaNumber()+"\n");
			    		break;
					case 0x80000:
						// This reuses the variable declared in the 0x400 case, since all cases of
						// a switch share one scope. It is assigned before the label is appended,
						// so an unset replica state writes nothing at all.
						i = getReplicaState();
			    		tmp.append("Replica State           : ");
						switch (i) {
							case 0:
								tmp.append("ON\n");
								break;
							case 1:
								tmp.append("NEW_REPLICA\n");
								break;
			    		    case 2:
			    		        tmp.append("DYING_REPLICA\n");
			        	    	break;
			    		    case 3:
			        			tmp.append("LOCKED\n");
			        			break;
			                case 4:
			    		        tmp.append("CRT_0\n");
			        	    	break;
			    		    case 5:
			        			tmp.append("CRT_1\n");
			        			break;
			                case 6:
			    		        tmp.append("TRANSITION_ON\n");
			        	    	break;
			    		    case 7:
			        			tmp.append("DEAD_REPLICA\n");
			        			break;
			                case 8:
			    		        tmp.append("BEGIN_ADD\n");
			        	    	break;
			    		    case 9:
			        			tmp.append("RO_START\n");
			        			break;
			                case 10:
			    		        tmp.append("RO_DONE\n");
			        	    	break;
			    		    case 11:
			        			tmp.append("MASTER_START\n");
			        			break;
			                case 12:
			    		        tmp.append("MASTER_DONE\n");
			        	    	break;
			    		    case 13:
			        			tmp.append("FEDERATED\n");
			        			break;
			    			// Values not listed, such as 14 through 47, fall through to Unknown
			    			// rather than throwing.
			    			case 48:
			    		        tmp.append("SS_0\n");
			        	    	break;
			    		    case 49:
			        			tmp.append("SS_1\n");
			        			break;
			    			case 64:
			    		        tmp.append("JS_0\n");
			        	    	break;
			    		    case 65:
			        			tmp.append("JS_1\n");
			        			break;
			    		    case 66:
			        			tmp.append("JS_2\n");
			        			break;
			    			case 80:
			    		        tmp.append("MS_0\n");
			        	    	break;
			    		    case 81:
			        			tmp.append("MS_1\n");
			        			break;
			    		    case 82:
			        			tmp.append("STATE_COUNT\n");
			        			break;
			        		default:
			    			    tmp.append("Unknown\n");
			    			    break;
			    	    }
			        	break;
			        default:
					    tmp.append("Unknown                 :\n");
			    }
			} catch(JCEntryInfoEmptyFieldException ie) {}
		}
		return tmp.toString();
	}
}
