/*
 * Immutable integer contact id; compared by reference, since equals is not overridden.
 */
package cz.dorvezo.libsoftphone.contacts;

public final class ContactId {
    public final int id;

    public ContactId(int id) {
        this.id = id;
    }
}
