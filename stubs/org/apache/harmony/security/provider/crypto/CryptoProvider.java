// Stand-in for the platform's old "Crypto" security provider, which the host JVM lacks. Its
// SHA1PRNG hands on to the JDK's SUN SHA1PRNG, so the same seed gives the same bytes every time.
// The host registers it (see stubs/crypto.security); the app never does.
package org.apache.harmony.security.provider.crypto;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class CryptoProvider extends Provider {
    public CryptoProvider() {
        super("Crypto", "1.0", "SHA1PRNG handed on to SUN");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static final class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom random;

        public Sha1Prng() throws GeneralSecurityException {
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}
