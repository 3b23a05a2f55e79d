// Stand-in for Realm Java (which can't be had here): names the file, in the app's files folder, that holds the store as JSON.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;

    RealmConfiguration(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        // The JSON store has no schema to version or migrate.
        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.filesDir, name));
        }
    }
}
