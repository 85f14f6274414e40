// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.myinterface;

/** UtilLib.doBackGround: onDoBackGround(true) runs on a worker thread, then onCompleted() on the main thread. */
public interface IDoBackGround {
    void onDoBackGround(boolean isBackground);

    void onCompleted();
}
