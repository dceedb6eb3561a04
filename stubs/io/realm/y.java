// Stand-in for the Realm database (not served as a jar): a configuration (name and key).
package io.realm;

public class y {
    final String name;
    final byte[] key;

    y(String name, byte[] key) {
        this.name = name;
        this.key = key;
    }

    public static class a_2 {
        private String name;
        private byte[] key;

        public a_2 bU(String name) {
            this.name = name;
            return this;
        }

        public a_2 n(byte[] key) {
            this.key = key;
            return this;
        }

        public a_2 EI() {
            return this;
        }

        public y EJ() {
            return new y(name, key);
        }
    }
}
