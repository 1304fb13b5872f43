package cz.dorvezo.libsoftphone.event;

/**
 * The other side of a call: its uri and the account it is matched to.
 */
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
