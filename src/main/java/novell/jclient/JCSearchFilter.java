package novell.jclient;

/**
 * Parameters for a directory search, all kept in public mutable fields.
 */
public class JCSearchFilter {

/**Scope of the search.
 */
  public long scope;

  /**Indicates whether aliases should be dereferenced.
   */
  public boolean derefAliases;

/**Indicates how aliases are to be resolved.
   */
  public long resolveFlags;

  /**Indicates the maximum number of objects to return.
   */
  public long maxObjectsBeforeBreak;

  /**Flags selecting the entry information to return.
 */
  public long entryFlags;

  /**Type of value information to return.
   */
  public long valueInfoType;

  /**Indicates information about attributes and attribute values to
   * be returned by the search.
   */
  public JCReadFilter rfilter;

  /**Search expression to be used as a template for the
   * search.
   */
  public JCSearchExp sexp;

  /**
   * Private, so callers outside this class must supply every field through the public constructor.
   */
  private JCSearchFilter() {}

  /**
   * Each argument is stored as given, with no range or null checks.
   */
  public JCSearchFilter(long scope,
			boolean derefAliases, long resolveFlags,
			long maxObjectsBeforeBreak,
			long entryFlags, long valueInfoType,
			JCReadFilter rfilter,
			JCSearchExp sexp) {
    this.scope = scope;
    this.derefAliases = derefAliases;
    this.resolveFlags = resolveFlags;
    this.maxObjectsBeforeBreak = maxObjectsBeforeBreak;
    this.entryFlags = entryFlags;
    this.valueInfoType = valueInfoType;
    this.rfilter = rfilter;
    this.sexp = sexp;
  }

}
