package novell.jclient;

/**
 * Named by JClient.listToJCListEnumerator, which nothing calls.
 */
class JCListEnumerator {
}
