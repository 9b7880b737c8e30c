// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class we3 implements Runnable {
    public we3(int kind, xc4 target) {}
    public void run() {}
}
