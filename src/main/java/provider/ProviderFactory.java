/*
 * Lazily holds one ProviderFactory, defaulting to BouncyCastleProviderHolder on first use.
 * Assigning instance beforehand makes getProvider use another factory.
 */
package provider;

import java.security.Provider;

public abstract class ProviderFactory {

    public static ProviderFactory instance;

    public static ProviderFactory getInstance() {
        if (instance == null) {
            instance = new BouncyCastleProviderHolder();
        }
        return instance;
    }

    public static Provider getProvider() {
        return getInstance().createProvider();
    }

    public abstract Provider createProvider();

}
