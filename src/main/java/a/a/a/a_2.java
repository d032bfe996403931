package a.a.a;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin null checks under the names the Java files call them by, handed on to Kotlin's own.
 */
public final class a_2 {
   private a_2() {
   }

   public static void a() {
      Intrinsics.throwNpe();
   }

   public static void a(Object value, String expression) {
      Intrinsics.checkExpressionValueIsNotNull(value, expression);
   }

   public static void b(Object value, String paramName) {
      Intrinsics.checkParameterIsNotNull(value, paramName);
   }
}
