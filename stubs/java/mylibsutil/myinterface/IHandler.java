// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.myinterface;

/** Work posted to the main thread by UtilLib.handlerDoWork / handlerDelay. */
public interface IHandler {
    void doWork();
}
