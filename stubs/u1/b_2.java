// Stand-in for the ad SDK's initialisation status: an ad service is not rebuilt here, so it
// holds nothing.
package u1;

public class b_2 {
}
