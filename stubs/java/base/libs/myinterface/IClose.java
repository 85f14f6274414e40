// Stand-in for the maker's base library (base.libs), written for this app's callers.
package base.libs.myinterface;

/** Completion callback. */
public interface IClose {
    void onClose();
}
