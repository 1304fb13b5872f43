/*
 * A call party given by URI; match records an account id later, and the id stays null until then.
 */
package cz.dorvezo.libsoftphone.event;

public final class StreamParty {
    private final String mUri;
    private String mAccountId;

    public StreamParty(String uri) {
        mUri = uri;
    }

    public void match(String accountId) {
        mAccountId = accountId;
    }

    public String getUri() {
        return mUri;
    }

    public String getAccountId() {
        return mAccountId;
    }
}
