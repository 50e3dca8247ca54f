// Stand-in for the 4399 single-player operate SDK's configuration (cn.m4399.operate.OperateCenterConfig,
// vendor jar not served by any registry). build() registers the configuration as the current one.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    private static OperateCenterConfig current;

    public final boolean debugEnabled;
    public final int orientation;
    public final boolean supportExcess;
    public final String gameKey;
    public final String gameName;

    private OperateCenterConfig(Builder b) {
        debugEnabled = b.debugEnabled;
        orientation = b.orientation;
        supportExcess = b.supportExcess;
        gameKey = b.gameKey;
        gameName = b.gameName;
    }

    /** The configuration the last build() registered, or null. */
    public static OperateCenterConfig getCurrent() {
        return current;
    }

    public static class Builder {
        private boolean debugEnabled;
        private int orientation;
        private boolean supportExcess;
        private String gameKey;
        private String gameName;

        /**
         * This stub ignores the context.
         */
        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            this.supportExcess = supportExcess;
            return this;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public OperateCenterConfig build() {
            // Each build replaces the configuration getCurrent returns, which is null until the
            // first build.
            current = new OperateCenterConfig(this);
            return current;
        }
    }

    @Override
    public String toString() {
        return "OperateCenterConfig[gameKey=" + gameKey + ", gameName=" + gameName + ", orientation=" + orientation + "]";
    }
}
