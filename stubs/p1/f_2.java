// Stand-in for the ad SDK's ad request and its builder: an ad service is not rebuilt here, so a
// request carries nothing.
package p1;

public class f_2 {

    public static class a_2 {

        /** Builds the request. */
        public f_2 c() {
            return new f_2();
        }
    }
}
