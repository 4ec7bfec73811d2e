package fensarel.fensarel

import net.minecraft.class_2168

/**
 * Checks for OP level 2 by looking up the permission methods of the command source
 * reflectively, so it works regardless of their mapped names.
 */
object PermissionHelper {
    fun hasOp(source: class_2168): Boolean {
        val methods = class_2168::class.java.declaredMethods

        // 1. Try any method taking an int and returning a boolean
        for (m in methods) {
            val params = m.parameterTypes
            if (params.size != 1 || params[0] != Int::class.javaPrimitiveType) continue
            if (m.returnType != Boolean::class.javaPrimitiveType) continue
            try {
                // The first int-to-boolean method that runs without throwing decides the answer,
                // true or false, and no later candidates are tried.
                return m.invoke(source, 2) as Boolean
            } catch (_: Exception) {}
        }

        // 2. Try getting the permission level as an int
        for (m in methods) {
            if (m.parameterCount != 0) continue
            if (m.returnType != Integer.TYPE) continue
            try {
                val level = m.invoke(source) as Int
                // Any no-argument int method returning 2 or more grants access, while a lower
                // value keeps searching.
                if (level >= 2) return true
            } catch (_: Exception) {}
        }

        return false
    }
}
