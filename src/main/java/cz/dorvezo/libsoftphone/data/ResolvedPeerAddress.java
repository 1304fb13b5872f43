package cz.dorvezo.libsoftphone.data;

/**
 * The user part of a peer's address: the scheme, the host and the parameters are dropped, so
 * {@code sip:+420123@pbx;user=phone} resolves to {@code +420123}.
 */
public final class ResolvedPeerAddress {
    private final String mAddress;

    public ResolvedPeerAddress(String uri) {
        // A leading scheme such as sip: or tel: is dropped. An address with none is kept whole.
        String address = uri.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*:", "");
        int at = address.indexOf('@');
        if (at >= 0) {
            address = address.substring(0, at);
        }
        // Cut after the host is dropped, so tel:+420123;ext=1 gives +420123.
        int parameters = address.indexOf(';');
        mAddress = parameters >= 0 ? address.substring(0, parameters) : address;
    }

    public String get() {
        return mAddress;
    }
}
