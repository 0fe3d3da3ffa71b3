/** Stand-in for Realm's RealmConfiguration: the in-memory store needs no settings, so it holds none. */
package io.realm;

public class RealmConfiguration {

    RealmConfiguration() {
    }

    public static class Builder {

        /**
         * Works before Realm.init, whereas Realm's Builder throws IllegalStateException when init
         * has not been called.
         */
        public Builder() {
        }

        /** Nothing is ever migrated in memory; kept for the callers. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
