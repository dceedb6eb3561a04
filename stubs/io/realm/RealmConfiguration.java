// Stand-in for the Realm database (not served as a jar): a configuration (name and key).
package io.realm;

public class RealmConfiguration {
    final String name;
    final byte[] key;

    RealmConfiguration(String name, byte[] key) {
        this.name = name;
        this.key = key;
    }

    public static class Builder {
        private String name;
        private byte[] key;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            // No 64-byte length check here, unlike Realm, which throws IllegalArgumentException.
            this.key = key;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, key);
        }
    }
}
