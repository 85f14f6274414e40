// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.myinterface;

public interface OnAdsListener {
    void OnLoaded();

    void OnLoadFail();

    void OnCloseAds();
}
