// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (SDK not served).
package unnamed;

public interface InitCompleteListener {
    void onInitialized();
}
