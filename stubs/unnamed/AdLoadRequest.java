// Stand-in for the ad service's ad request.
package unnamed;

public class AdLoadRequest {
    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
