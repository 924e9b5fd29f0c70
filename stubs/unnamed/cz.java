// Stand-in for the ads SDK's ad interface (obfuscated name the app uses): the ad a listener is told about.
package unnamed;

public interface cz {
}
