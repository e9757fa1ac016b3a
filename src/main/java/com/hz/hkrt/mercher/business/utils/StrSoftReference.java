/*
 * Soft reference to a String whose equality and hash follow the string's content while it is still
 * reachable, so two references to equal text act as one key in a hash set or map.
 */
package com.hz.hkrt.mercher.business.utils;

import androidx.annotation.Nullable;

import java.lang.ref.SoftReference;

public class StrSoftReference extends SoftReference<String> {

    public StrSoftReference(String referent) {
        super(referent);
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        // Once either referent has been cleared, the reference equals only itself.
        if (this == obj) return true;

        if (obj instanceof StrSoftReference) {
            String str1 = this.get();
            StrSoftReference softReference = (StrSoftReference) obj;
            String str2 = softReference.get();
            if (str1 != null && str1.equals(str2))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash after the referent is cleared, so an entry's hash
        // changes when its string is collected.
        String str = this.get();
        if (str != null)
            return str.hashCode();
        else
            return super.hashCode();
    }
}
