/*
 * Supplies one BouncyCastleProvider built at class initialization; every createProvider call
 * returns that same instance.
 */
package provider;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class BouncyCastleProviderHolder extends ProviderFactory {

    public static final Provider provider = new BouncyCastleProvider();

    @Override
    public Provider createProvider() {
        return provider;
    }

}
