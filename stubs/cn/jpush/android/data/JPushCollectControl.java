// Stand-in for JPush's JPushCollectControl (push SDK not served): which device data JPush may
// collect. The stand-in collects none, so the switches have nothing to turn off.
package cn.jpush.android.data;

public class JPushCollectControl {

    public static class Builder {

        public Builder mac(boolean mac) {
            return this;
        }

        public JPushCollectControl build() {
            return new JPushCollectControl();
        }
    }
}
