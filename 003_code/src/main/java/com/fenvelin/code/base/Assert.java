/*
 * Null checks for the result and cache code: the first isNull throws the given exception on null,
 * and the second returns true for null or an empty List, Set or Map.
 */
package com.fenvelin.code.base;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Assert {
    public static void isNull(Object obj,BusinessException bus){
            if (obj == null) {
                throw bus;
            }
    }

    @SuppressWarnings("rawtypes")
    public  static boolean isNull(Object obj){
        if (obj instanceof  List){
            if (((List) obj).isEmpty()){
                return true;
            }
        }else if (obj instanceof Set){
            if (((Set) obj).isEmpty()){
                return true;
            }
        }else if (obj instanceof Map){
            if (((Map) obj).isEmpty()){
                return true;
            }
        }
        // Any other object counts as present, including an empty string or array.
        return obj == null;
    }
}
